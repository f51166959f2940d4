/*
 * Checks first and later starts of the app through the Splash screen, using the database file
 * BANCO, which TesteApp deletes before and after each test. Each test runs the Splash one or more
 * times and may edit the copied database directly with SQLiteDatabase between runs. It then reads
 * the data back through ClienteDAO to see whether the later run kept the file or replaced it.
 */
package br.com.eldetia.receitas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;


import br.com.eldetia.receitas.DAO.ClienteDAO;
import br.com.eldetia.receitas.activity.ListaGrupos;
import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.modelo.Receita;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class InicioTest extends TesteApp {

    /**
     * The Robolectric application, whose preferences and databases the activities under test also
     * use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void primeiraExecucaoCopiaBancoEAbreGrupos() throws Exception {
        ListaGrupos grupos = iniciarApp();

        assertTrue(BANCO.exists());
        ListView lista = grupos.findViewById(R.id.lsvGrupo);
        // The copied database holds three groups, and the other test classes rely on the same
        // data.
        assertEquals(3, lista.getAdapter().getCount());
        // A busca da configuração remota falha (sem servidor) e o padrão do XML é salvo.
        assertTrue(context.getSharedPreferences("receitas", 0).contains("mostrar_anuncio_intersticial_splash"));
    }

    @Test
    public void mesmaVersaoAbreGruposSemTrocarOBanco() throws Exception {
        rodarSplash();
        // The first run has copied the database, so renaming a recipe marks this copy and shows
        // whether the second run keeps it.
        renomearReceita("Bolo do usuário");

        Intent proxima = rodarSplash();

        assertEquals(ListaGrupos.class.getName(), proxima.getComponent().getClassName());
        // The renamed recipe is still there, so with no version change the second run left the
        // file alone.
        assertEquals("Bolo do usuário", new ClienteDAO(context).listarReceita("1", "1", "1").getNome());
    }

    @Test
    public void novaVersaoTrocaOBancoEMantemOsFavoritos() throws Exception {
        rodarSplash();
        renomearReceita("Bolo do usuário");
        // Favorites recipe 2 of group 2, subgroup 0, then stores 26 under the preference key
        // "1000"; the test expects that stored value to make the next Splash run replace the
        // database.
        new ClienteDAO(context).updateFavorito("2", "0", "2", "S");
        new SaveLoadPref(context).saveInteger(context, "1000", 26);

        Intent proxima = rodarSplash();

        assertEquals(ListaGrupos.class.getName(), proxima.getComponent().getClassName());
        ClienteDAO clienteDAO = new ClienteDAO(context);
        // The original name is back, so the file was replaced, yet the favorite set before the run
        // is still listed.
        assertEquals("Bolo de cenoura", clienteDAO.listarReceita("1", "1", "1").getNome());
        List<Receita> favoritos = clienteDAO.listarFavorito();
        assertEquals(1, favoritos.size());
        assertEquals("Picanha assada", favoritos.get(0).getNome());
    }

    /**
     * Writes straight to the file at BANCO, bypassing ClienteDAO, and closes it before the next
     * Splash run opens the same file.
     */
    private void renomearReceita(String nome) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(BANCO.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE receita SET nome = ? WHERE grupo = ? AND subgrupo = ? AND numero = ?", new Object[]{nome, 1, 1, 1});
        db.close();
    }
}

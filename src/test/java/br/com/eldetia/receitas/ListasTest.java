/*
 * Walks the list screens as a user would. From the group list, a group with subgroups opens
 * ListaSubGrupos and then ListaReceitas, while a group without subgroups goes straight to
 * ListaReceitas with subgroup "0". Rows are built with the adapter's getView and tapped through
 * TesteApp.clicar. Each next screen is built from the intent the previous one started, via abrir.
 * The last test builds ListaReceitas directly for a group with no recipes.
 */
package br.com.eldetia.receitas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.activity.ListaGrupos;
import br.com.eldetia.receitas.activity.ListaReceitas;
import br.com.eldetia.receitas.activity.ListaSubGrupos;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListasTest extends TesteApp {

    @Test
    public void grupoComSubgruposLevaAosSubgruposEDepoisAsReceitas() throws Exception {
        ListaGrupos grupos = iniciarApp();
        ListView lsvGrupo = grupos.findViewById(R.id.lsvGrupo);
        View linha = lsvGrupo.getAdapter().getView(0, null, lsvGrupo);
        // Row 0 shows the subgroup arrow, which marks the group that leads to ListaSubGrupos when
        // tapped.
        assertEquals(View.VISIBLE, linha.findViewById(R.id.imgSubGrupo).getVisibility());

        clicar(lsvGrupo, 0);
        ListaSubGrupos subGrupos = abrir(grupos, ListaSubGrupos.class);
        assertEquals("Bolos e tortas", ((Toolbar) subGrupos.findViewById(R.id.tbMain)).getTitle());
        ListView lsvSubGrupo = subGrupos.findViewById(R.id.lsvSubGrupo);
        assertEquals(2, lsvSubGrupo.getAdapter().getCount());

        // Position 1 is the second subgroup, and its name becomes the toolbar title of the recipes
        // screen.
        clicar(lsvSubGrupo, 1);
        ListaReceitas receitas = abrir(subGrupos, ListaReceitas.class);
        assertEquals("Tortas", ((Toolbar) receitas.findViewById(R.id.tbMain)).getTitle());
        ListView lsvReceitas = receitas.findViewById(R.id.lsvReceitas);
        assertEquals(2, lsvReceitas.getAdapter().getCount());
        View torta = lsvReceitas.getAdapter().getView(1, null, lsvReceitas);
        assertEquals("TORTA DE FRANGO", texto(torta, R.id.txvNome));
        // A recipe with no portions reads "0 PORÇÕES" and a one-hour time reads "01h00"; the name
        // is shown in upper case.
        assertEquals("0 PORÇÕES", texto(torta, R.id.txvPorcao));
        assertEquals("01h00", texto(torta, R.id.txvTempo));
    }

    @Test
    public void grupoSemSubgruposAbreAsReceitasDoSubgrupoZero() throws Exception {
        ListaGrupos grupos = iniciarApp();
        ListView lsvGrupo = grupos.findViewById(R.id.lsvGrupo);
        assertEquals(View.GONE, lsvGrupo.getAdapter().getView(1, null, lsvGrupo).findViewById(R.id.imgSubGrupo).getVisibility());

        clicar(lsvGrupo, 1);
        // peekNextStartedActivity leaves the intent queued, so abrir below can still take it with
        // getNextStartedActivity.
        Intent intent = shadowOf(grupos).peekNextStartedActivity();
        assertEquals("0", intent.getStringExtra("subGrupo"));
        ListaReceitas receitas = abrir(grupos, ListaReceitas.class);
        ListView lsvReceitas = receitas.findViewById(R.id.lsvReceitas);
        assertEquals(3, lsvReceitas.getAdapter().getCount());
        View picanha = lsvReceitas.getAdapter().getView(1, null, lsvReceitas);
        // Position 1 holds recipe number 2. Its zero time prints as "00h00" and, not being a
        // favorite, it reads "NÃO FAVORITADO".
        assertEquals("2", texto(picanha, R.id.txvNumero));
        assertEquals("00h00", texto(picanha, R.id.txvTempo));
        assertEquals("NÃO FAVORITADO", texto(picanha, R.id.txvFavorito));
        assertEquals(View.VISIBLE, receitas.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void botaoDoTopoSomeQuandoNaoHaReceitas() throws Exception {
        // Only copies the database; the screen is then built by hand for group "9", which has no
        // recipes, instead of being reached from the lists.
        rodarSplash();
        Intent intent = new Intent().putExtra("grupo", "9").putExtra("subGrupo", "0").putExtra("descricaoGrupo", "Vazio");
        ListaReceitas receitas = Robolectric.buildActivity(ListaReceitas.class, intent).setup().get();

        assertEquals(0, ((ListView) receitas.findViewById(R.id.lsvReceitas)).getAdapter().getCount());
        assertEquals(View.GONE, receitas.findViewById(R.id.fab).getVisibility());
    }

    /**
     * Reads a TextView in a row built by getView; the id must belong to a TextView or the cast
     * fails.
     */
    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests of the favourites flow. A recipe is marked in the detail screen, the calling
 * list reloads after the result, and the recipe appears in the favourites screen. Favourites are
 * also removed, one through the context menu and all through the options menu, leaving the
 * empty-list view shown.
 */
package br.com.eldetia.receitas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.eldetia.receitas.DAO.ClienteDAO;
import br.com.eldetia.receitas.activity.DetalheReceita;
import br.com.eldetia.receitas.activity.ListaFavoritos;
import br.com.eldetia.receitas.activity.ListaGrupos;
import br.com.eldetia.receitas.activity.ListaReceitas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

public class FavoritosTest extends TesteApp {

    @Test
    public void marcarFavoritoNoDetalheRecarregaAListaEApareceEmFavoritos() throws Exception {
        ListaGrupos grupos = iniciarApp();
        // Group 2 in the list leads straight to recipes, and its first recipe is the one checked
        // below.
        clicar(grupos.findViewById(R.id.lsvGrupo), 2);
        ListaReceitas receitas = abrir(grupos, ListaReceitas.class);
        ListView lsvReceitas = receitas.findViewById(R.id.lsvReceitas);

        clicar(lsvReceitas, 0);
        ShadowActivity.IntentForResult pedido = shadowOf(receitas).getNextStartedActivityForResult();
        // The recipe list opens the detail with request code 1.
        assertEquals(1, pedido.requestCode);
        // The detail is built from the exact Intent the list sent, so it carries the list's
        // extras.
        DetalheReceita detalhe = Robolectric.buildActivity(DetalheReceita.class, pedido.intent).setup().get();
        assertEquals("PÃO DE QUEIJO", ((TextView) detalhe.findViewById(R.id.txvNome)).getText().toString());
        // This recipe has a yield, so the default text is not used here.
        assertEquals("30 PORÇÕES", ((TextView) detalhe.findViewById(R.id.txvPorcao)).getText().toString());

        detalhe.findViewById(R.id.lnlFavorito).performClick();
        assertEquals("ADICIONADO AOS FAVORITOS", ((TextView) detalhe.findViewById(R.id.txvFavorito)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(detalhe).getResultCode());
        // The detail's result is handed back to the list, which then reloads its rows.
        shadowOf(receitas).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(detalhe).getResultIntent());

        // The ListView is looked up again after the reload, and row 0 is rebuilt through its
        // adapter to read the fresh state.
        lsvReceitas = receitas.findViewById(R.id.lsvReceitas);
        View linha = lsvReceitas.getAdapter().getView(0, null, lsvReceitas);
        assertEquals("ADICIONADO AOS FAVORITOS", ((TextView) linha.findViewById(R.id.txvFavorito)).getText().toString());

        clicarMenuLateral(grupos, 1);
        ListaFavoritos favoritos = abrir(grupos, ListaFavoritos.class);
        ListView lsvFavoritos = favoritos.findViewById(R.id.lsvReceitas);
        // Only the one recipe just marked shows up, and the empty-list view is hidden.
        assertEquals(1, lsvFavoritos.getAdapter().getCount());
        assertEquals(View.GONE, favoritos.findViewById(R.id.listaVazia).getVisibility());

        clicar(lsvFavoritos, 0);
        Intent detalheFavorito = shadowOf(favoritos).getNextStartedActivityForResult().intent;
        // The favourite opens a detail with the marked recipe's group "3" and number "1".
        assertEquals("3", detalheFavorito.getStringExtra("grupo"));
        assertEquals("1", detalheFavorito.getStringExtra("numero"));
    }

    @Test
    public void menuDeContextoRemoveUmFavoritoEMostraAListaVazia() throws Exception {
        rodarSplash();
        // Marks recipe (1, 2, 1) straight through the DAO after the splash, so the favourites list
        // opens with one row.
        new ClienteDAO(RuntimeEnvironment.getApplication()).updateFavorito("1", "2", "1", "S");
        ListaFavoritos favoritos = Robolectric.buildActivity(ListaFavoritos.class).setup().get();
        ListView lsvFavoritos = favoritos.findViewById(R.id.lsvReceitas);
        View linha = lsvFavoritos.getAdapter().getView(0, null, lsvFavoritos);

        // The long click sets which row the context menu acts on, before the delete item is
        // chosen.
        lsvFavoritos.getOnItemLongClickListener().onItemLongClick(lsvFavoritos, linha, 0, 0);
        favoritos.onContextItemSelected(new RoboMenuItem(R.id.deletarContexto));
        // Deletion happens only after the dialog's positive button is pressed.
        responderDialogo(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, ((ListView) favoritos.findViewById(R.id.lsvReceitas)).getAdapter().getCount());
        assertEquals(View.VISIBLE, favoritos.findViewById(R.id.listaVazia).getVisibility());
        // The database is checked as well as the screen, so the row was really removed.
        assertEquals(0, new ClienteDAO(favoritos).listarFavorito().size());
    }

    @Test
    public void removerTodosLimpaOsFavoritos() throws Exception {
        rodarSplash();
        ClienteDAO clienteDAO = new ClienteDAO(RuntimeEnvironment.getApplication());
        clienteDAO.updateFavorito("1", "1", "2", "S");
        // Two favourites in different groups make sure that "remove all" clears more than one row.
        clienteDAO.updateFavorito("2", "0", "3", "S");
        ListaFavoritos favoritos = Robolectric.buildActivity(ListaFavoritos.class).setup().get();
        assertEquals(2, ((ListView) favoritos.findViewById(R.id.lsvReceitas)).getAdapter().getCount());

        shadowOf(favoritos).clickMenuItem(R.id.deletarFavoritos);
        responderDialogo(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, ((ListView) favoritos.findViewById(R.id.lsvReceitas)).getAdapter().getCount());
        assertEquals(View.VISIBLE, favoritos.findViewById(R.id.listaVazia).getVisibility());
        // Clearing all favourites also sets RESULT_OK, so a caller can reload.
        assertEquals(Activity.RESULT_OK, shadowOf(favoritos).getResultCode());
    }
}

package br.com.eldetia.receitas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.activity.Configuracoes;
import br.com.eldetia.receitas.activity.ListaGrupos;
import br.com.eldetia.receitas.activity.ListaReceitas;
import br.com.eldetia.receitas.modelo.Receita;
import br.com.eldetia.receitas.provider.SearchableProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests search on the group and recipe lists by handing ACTION_SEARCH intents to running
 * activities through ActivityController.newIntent. The first test submits through the real
 * SearchView in the toolbar. The second feeds queries straight to ListaReceitas. The third turns
 * on saving of recent searches in Configuracoes and counts what SearchableProvider holds at its
 * suggestions URI. pesquisa builds the query intents and pesquisasGuardadas counts the stored
 * suggestions.
 */
public class PesquisaTest extends TesteApp {

    @Test
    public void buscaNoSearchViewFiltraOsGrupos() throws Exception {
        ActivityController<ListaGrupos> controller = Robolectric.buildActivity(ListaGrupos.class, rodarSplash()).setup();
        ListaGrupos grupos = controller.get();
        // Runs the tasks queued on the main looper during setup before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();

        ActivityInfo info = grupos.getPackageManager().getActivityInfo(grupos.getComponentName(), PackageManager.GET_META_DATA);
        // Single top lets the search intent below return to this same ListaGrupos instead of a new
        // one, so the test checks the manifest declares it.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        SearchableInfo searchable = SearchableInfo.getActivityMetaData(grupos, info, 0);
        // The searchable metadata comes from the manifest entry for ListaGrupos; it is passed to
        // the SearchView by hand next, so submitting a query starts a search intent.
        assertNotNull(searchable);

        Toolbar toolbar = grupos.findViewById(R.id.tbMain);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_searchable_activity).getActionView();
        searchView.setSearchableInfo(searchable);
        // true submits the query, so the SearchView starts an ACTION_SEARCH intent for the
        // searchable activity.
        searchView.setQuery("Pães", true);

        Intent pesquisa = shadowOf(grupos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, pesquisa.getAction());
        assertEquals(ListaGrupos.class.getName(), pesquisa.getComponent().getClassName());
        assertEquals("Pães", pesquisa.getStringExtra(SearchManager.QUERY));

        // Hands the search intent to the running screen; of the three groups only one matches
        // "Pães".
        controller.newIntent(pesquisa);
        ListView lista = grupos.findViewById(R.id.lsvGrupo);
        assertEquals(1, lista.getAdapter().getCount());
    }

    @Test
    public void receitasPorNumeroSemResultadoETextoVazio() throws Exception {
        rodarSplash();
        Intent abrir = new Intent().putExtra("grupo", "2").putExtra("subGrupo", "0").putExtra("descricaoGrupo", "Carnes");
        ActivityController<ListaReceitas> controller = Robolectric.buildActivity(ListaReceitas.class, abrir).setup();
        ListaReceitas receitas = controller.get();
        ListView lista = receitas.findViewById(R.id.lsvReceitas);

        // A numeric query matches the recipe number: "2" yields only Picanha assada, which
        // ListasTest shows as number 2 in this group.
        controller.newIntent(pesquisa("2"));
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Picanha assada", ((Receita) lista.getAdapter().getItem(0)).getNome());

        controller.newIntent(pesquisa("lasanha"));
        assertEquals("Não foi possível localizar a receita", textoSnackbar(receitas));
        // When nothing matches, a Snackbar says so and the list keeps all three recipes of group
        // 2.
        assertEquals(3, lista.getAdapter().getCount());

        controller.newIntent(pesquisa("carne"));
        // A text query filters by content, leaving two of the three recipes.
        assertEquals(2, lista.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the SearchView text brings back the full list; false sets the empty query
        // without submitting it.
        Toolbar toolbar = receitas.findViewById(R.id.tbMain);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_searchable_activity).getActionView()).setQuery("", false);
        assertEquals(3, lista.getAdapter().getCount());
    }

    @Test
    public void configuracaoGuardaAsPesquisasEActionDeleteApaga() throws Exception {
        ActivityController<ListaGrupos> controller = Robolectric.buildActivity(ListaGrupos.class, rodarSplash()).setup();
        ListaGrupos grupos = controller.get();
        controller.newIntent(pesquisa("carnes"));
        // The option starts off, so searching stores no suggestion.
        assertEquals(0, pesquisasGuardadas(grupos));

        clicarMenuLateral(grupos, 5);
        Configuracoes configuracoes = abrir(grupos, Configuracoes.class);
        SwitchCompat opcao = configuracoes.findViewById(R.id.swtPesquisasRecentes);
        assertFalse(opcao.isChecked());
        // performClick turns the switch on the way a tap would, so its change listener runs.
        opcao.performClick();

        controller.newIntent(pesquisa("carnes"));
        // Gives the saved search time to appear: up to 100 tries of 20 ms, about two seconds,
        // before the assertion.
        for (int i = 0; i < 100 && pesquisasGuardadas(grupos) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, pesquisasGuardadas(grupos));

        // The toolbar delete action removes every stored suggestion and confirms with a Snackbar.
        shadowOf(grupos).clickMenuItem(R.id.action_delete);
        assertEquals(0, pesquisasGuardadas(grupos));
        assertEquals("Últimas pesquisas removidas", textoSnackbar(grupos));
    }

    private static Intent pesquisa(String texto) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, texto);
    }

    private static int pesquisasGuardadas(ListaGrupos grupos) {
        // Counts every row under the provider's suggestions path; try-with-resources closes the
        // cursor after counting.
        Uri uri = Uri.parse("content://" + SearchableProvider.AUTHORITY + "/suggestions");
        try (Cursor cursor = grupos.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}

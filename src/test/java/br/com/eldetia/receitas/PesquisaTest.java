package br.com.eldetia.receitas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.activity.ListaGrupos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PesquisaTest extends TesteApp {

    @Test
    public void buscaNoSearchViewFiltraOsGrupos() throws Exception {
        ActivityController<ListaGrupos> controller = Robolectric.buildActivity(ListaGrupos.class, rodarSplash()).setup();
        ListaGrupos grupos = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ActivityInfo info = grupos.getPackageManager().getActivityInfo(grupos.getComponentName(), PackageManager.GET_META_DATA);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        SearchableInfo searchable = SearchableInfo.getActivityMetaData(grupos, info, 0);
        assertNotNull(searchable);

        Toolbar toolbar = grupos.findViewById(R.id.tbMain);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_searchable_activity).getActionView();
        searchView.setSearchableInfo(searchable);
        searchView.setQuery("Pães", true);

        Intent pesquisa = shadowOf(grupos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, pesquisa.getAction());
        assertEquals(ListaGrupos.class.getName(), pesquisa.getComponent().getClassName());
        assertEquals("Pães", pesquisa.getStringExtra(SearchManager.QUERY));

        controller.newIntent(pesquisa);
        ListView lista = grupos.findViewById(R.id.lsvGrupo);
        assertEquals(1, lista.getAdapter().getCount());
    }
}

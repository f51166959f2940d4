/*
 * Shows the recipes of one group and subgroup, with a banner ad, in-memory search by recipe number
 * or name, and an optional history of recent searches. onCreate reads the group, subgroup and
 * title from the launching intent's extras, loads the recipes through ClienteDAO into two lists,
 * and binds the adapter to the second one. lista keeps the full set and listaAux is what the
 * adapter displays, so filterReceitas and listarReceitas refill listaAux and then call
 * notifyDataSetChanged. Search queries reach handleSearch as ACTION_SEARCH intents, either at
 * launch or through onNewIntent. Opening a recipe starts DetalheReceita with request code 1, and a
 * RESULT_OK reply reloads the list and restores the scroll position saved in onPause.
 */
package br.com.eldetia.receitas.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.SearchRecentSuggestions;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import br.com.eldetia.receitas.DAO.ClienteDAO;
import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.adaptador.ListaReceitasAdapter;
import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.classes.VerificaExisteConexaoInternet;
import br.com.eldetia.receitas.modelo.Receita;
import br.com.eldetia.receitas.provider.SearchableProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListaReceitas extends AppCompatActivity {

    private ListView lsvReceitas;
    private ListaReceitasAdapter adapter;
    private ClienteDAO clienteDAO;
    private RelativeLayout rltFundo;
    private SearchView searchView;
    private VerificaExisteConexaoInternet verificaConexaoInternet;
    private FloatingActionButton btnAtualizaLista;
    /**
     * Full recipe set for the current group and subgroup, used as the source for every filter
     * pass.
     */
    private ArrayList<Receita> lista;
    /**
     * Recipes currently displayed; the adapter is built over this list, so it must be changed in
     * place and followed by notifyDataSetChanged.
     */
    private ArrayList<Receita> listaAux;
    Bundle extras;
    /**
     * List scroll state captured in onPause and reapplied after the list is rebuilt in
     * onActivityResult.
     */
    Parcelable state;
    private SaveLoadPref saveLoadPref;
    SearchRecentSuggestions searchRecentSuggestions;

    private AdView adView;

    private FrameLayout adContainerView;
    private Toolbar mToolBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listareceitas);
        verificaConexaoInternet = new VerificaExisteConexaoInternet();
        saveLoadPref = new SaveLoadPref(getApplicationContext());

        extras = getIntent().getExtras();

        //Estas linhas de commigo exibe o titulo da barra de ferramentas
        mToolBar = findViewById(R.id.tbMain);
        // The extras are assumed to be present; a launch without them fails here with a null
        // Bundle.
        mToolBar.setTitle(extras.getString("descricaoGrupo"));
        mToolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolBar);


        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Inicializa o SDK Mobile Ads.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));


        //ADS
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        // The banner is requested only when there is a connection and the "licenca" preference is
        // false; otherwise the ad view stays in the container but is hidden.
        if (verificaConexaoInternet.temInternet(getApplicationContext()) && !saveLoadPref.loadBoolean(getApplicationContext(), "licenca", false)) {
            loadBanner();
        } else {
            adView.setVisibility(View.GONE);
        }

        clienteDAO = new ClienteDAO(this);
        rltFundo = findViewById(R.id.rltFundo);

        lista = new ArrayList<>();
        listaAux = new ArrayList<>();
        adapter = new ListaReceitasAdapter(this, listaAux);
        // The same DAO query runs twice so that lista and listaAux start with the same recipes but
        // remain separate lists.
        lista.addAll(clienteDAO.listarReceita(extras.getString("grupo"), extras.getString("subGrupo")));
        listaAux.addAll(clienteDAO.listarReceita(extras.getString("grupo"), extras.getString("subGrupo")));

        lsvReceitas = findViewById(R.id.lsvReceitas);
        lsvReceitas.setAdapter(adapter);

        lsvReceitas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                TextView txvNumero = view.findViewById(R.id.txvNumero);

                Intent intent = new Intent(ListaReceitas.this, DetalheReceita.class);
                intent.putExtra("grupo", extras.getString("grupo"));
                intent.putExtra("subGrupo", extras.getString("subGrupo"));
                // The recipe number is read from the clicked row's text view rather than from the
                // data list, so it matches whatever the row currently shows, filtered or not.
                intent.putExtra("numero", txvNumero.getText().toString());
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(intent, 1);
            }
        });

        // The scroll-to-top button is shown only when the group had recipes at creation; later
        // filtering does not change its visibility.
        if (listaAux.size() > 0) {
            btnAtualizaLista = findViewById(R.id.fab);
            btnAtualizaLista.setVisibility(View.VISIBLE);
            btnAtualizaLista.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    lsvReceitas.setSelectionAfterHeaderView();

                }
            });
        } else {
            btnAtualizaLista = findViewById(R.id.fab);
            btnAtualizaLista.setVisibility(View.GONE);

        }

        //serve para gravar as consulta no searchView
        //A idéia é exibir um histórico de buscas
        searchRecentSuggestions = new SearchRecentSuggestions(ListaReceitas.this, SearchableProvider.AUTHORITY, SearchableProvider.MODE);

        //Verifica se está habilitado para exibir o historico
        if (!saveLoadPref.loadBoolean(getApplicationContext(), "2", false)) {
            // When preference "2" is false, any stored history is wiped on every start, and
            // handleSearch also skips saving new queries.
            searchRecentSuggestions.clearHistory();
        }

        // Handles the case where the activity was started directly by a search intent.
        handleSearch(getIntent());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_grupos, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_searchable_activity);

        // On API 11 and above the action view is read from the menu item directly; older versions
        // go through MenuItemCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            searchView = (SearchView) menuItem.getActionView();
        } else {
            searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        }
        // Links the view to this activity's searchable configuration, so submitted queries come
        // back as ACTION_SEARCH intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Buscar receita...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false lets SearchView run its default submit, which sends an
                // ACTION_SEARCH intent that ends up in handleSearch.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the search box restores the unfiltered list from the database; any
                // other text change is left to the default behavior and does not filter.
                if (newText.equals("")) {
                    listarReceitas();
                    return true;
                } else {
                    return false;
                }
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();

        } else if (id == R.id.action_delete) {
            // Clears the stored recent queries regardless of the history preference.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(ListaReceitas.this, SearchableProvider.AUTHORITY, SearchableProvider.MODE);
            suggestions.clearHistory();
            Snackbar.make(rltFundo, "Últimas pesquisas removidas", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }

        // Returns true for every item, so the menu event is always treated as handled here.
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Replacing the stored intent keeps getIntent() in step with the latest search.
        setIntent(intent);
        handleSearch(intent);
    }

    public void handleSearch(Intent intent) {
        if (Intent.ACTION_SEARCH.equalsIgnoreCase(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            filterReceitas(query);

            // A query is stored in the suggestion history only when preference "2" is true.
            if (saveLoadPref.loadBoolean(getApplicationContext(), "2", false)) {
                searchRecentSuggestions.saveRecentQuery(query, null);
            }
        }
    }

    //Filtra em memoria: primeiro pelo numero exato da receita,
    //depois pelas receitas cujo nome contem o texto buscado
    public void filterReceitas(String text) {
        // First pass: the recipe number must equal the query, ignoring case, so "12" matches "12"
        // but not "120". Second pass: the name contains the query; a recipe already taken by the
        // first pass is not added again. An empty query matches every name.
        listaAux.clear();

        for (int i = 0, tam = lista.size(); i < tam; i++) {
            if (lista.get(i).getNumero().toLowerCase().equals(text.toLowerCase())) {
                listaAux.add(lista.get(i));
            }
        }

        for (int i = 0, tam = lista.size(); i < tam; i++) {
            if (listaAux.contains(lista.get(i))) continue;
            if (existeCaracter(text)) {
                if (lista.get(i).getNome().toLowerCase().contains(text.toLowerCase())) {
                    listaAux.add(lista.get(i));
                }
            } else {
                if (lista.get(i).getNome().toLowerCase().contains(text.toLowerCase())) {
                    listaAux.add(lista.get(i));
                }
            }
        }

        // When neither pass matches, the full list is reloaded and a message is shown. For
        // example, "xyz" against recipes without that text leaves listaAux empty, so every recipe
        // reappears.
        if (listaAux.isEmpty()) {
            listarReceitas();
            Snackbar.make(rltFundo, "Não foi possível localizar a receita", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }


        adapter.notifyDataSetChanged();

        //volta para o topo da lista
        lsvReceitas.setSelectionAfterHeaderView();

    }

    //lista todas as receitas do grupo e subgrupo
    public void listarReceitas() {

        listaAux.clear();
        // Reads the recipes from the database again instead of copying lista, so the displayed
        // list reflects the current table contents.
        listaAux.addAll(clienteDAO.listarReceita(extras.getString("grupo"), extras.getString("subGrupo")));

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when the lowercased text contains any of the listed accented letters or ç. For
     * example, "Pão" lowercases to "pão", which contains "ã", so the result is true; "pao" returns
     * false.
     */
    public Boolean existeCaracter(String text) {
        List<String> listaCaracteres = new ArrayList<>();

        listaCaracteres.add("á");
        listaCaracteres.add("à");
        listaCaracteres.add("ã");
        listaCaracteres.add("â");
        listaCaracteres.add("é");
        listaCaracteres.add("ê");
        listaCaracteres.add("í");
        listaCaracteres.add("ó");
        listaCaracteres.add("ô");
        listaCaracteres.add("ú");
        listaCaracteres.add("ü");
        listaCaracteres.add("ç");

        Boolean encontrou = false;
        for (int i = 0; i < listaCaracteres.size(); i++) {
            if (text.toLowerCase().contains(listaCaracteres.get(i))) {
                encontrou = true;
                break;
            }
        }

        return encontrou;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        //Carrega novamente a lista conforme consulta na tabela
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // New lists and a new adapter replace the old ones, so any active filter is dropped
            // and the full set from the database is shown.
            lista = new ArrayList<>();
            listaAux = new ArrayList<>();
            adapter = new ListaReceitasAdapter(this, listaAux);
            lista.addAll(clienteDAO.listarReceita(extras.getString("grupo"), extras.getString("subGrupo")));
            listaAux.addAll(clienteDAO.listarReceita(extras.getString("grupo"), extras.getString("subGrupo")));

            lsvReceitas = findViewById(R.id.lsvReceitas);
            lsvReceitas.setAdapter(adapter);
            escondeTeclado();
            // state is set only once onPause has run, which happens before DetalheReceita returns;
            // restoring it puts the list back at the scroll position the user left.
            if (state != null) {

                lsvReceitas.onRestoreInstanceState(state);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // Captured here because onPause runs when DetalheReceita opens, and onActivityResult needs
        // this state after it rebuilds the list.
        state = lsvReceitas.onSaveInstanceState();

        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The DAO stays open for the whole life of the activity, because filtering and reloading
        // query it at any time, and it is closed only here.
        clienteDAO.fechar();
        super.onDestroy();
    }


    //Esconde o teclado virtual
    public void escondeTeclado() {
        // Moves focus to the list so the search field releases the keyboard before it is hidden.
        lsvReceitas.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(lsvReceitas.getWindowToken(), 0);

        // Also sets the window's soft input mode to hidden, so the keyboard is not reopened
        // automatically when the window regains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void loadBanner() {

        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();

        // The size has to be set before loadAd is called.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // The metrics of the default display give the full screen width in pixels.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, which the adaptive size expects. For
        // example, 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}

/*
 * Lists the recipes stored as favourites, lets the user search them, open one, and remove one or
 * all from favourites. lista holds the full set read from ClienteDAO, and listaAux is the list the
 * adapter shows. Searches rebuild listaAux from lista, and clearing the query reloads listaAux
 * from the DAO. After any removal, or after the detail screen returns RESULT_OK, both lists and
 * the adapter are rebuilt from the DAO and the saved scroll state is reapplied. A long press must
 * store a recipe's keys before the context menu's delete can use them. The banner is handled as on
 * the licence screen, and the DAO is closed in onDestroy.
 */
package br.com.eldetia.receitas.activity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.SearchRecentSuggestions;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import br.com.eldetia.receitas.DAO.ClienteDAO;
import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.adaptador.ListaFavoritosAdapter;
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
import java.util.Objects;

public class ListaFavoritos extends AppCompatActivity{

    private TextView empty;
    private ImageView imgPrato;
    private ListView lsvReceitas;
    /**
     * Full favourites list, searched by filterReceitas. It is refilled only when the whole list is
     * rebuilt.
     */
    private ArrayList<Receita> lista;
    private ListaFavoritosAdapter adapter;
    private FloatingActionButton btnAtualizaLista;
    /**
     * Backing list of the adapter. Searches clear and refill it in place so notifyDataSetChanged
     * shows the change. It is replaced by a new object only together with a new adapter.
     */
    private ArrayList<Receita> listaAux;

    //Parcelable
    Parcelable state;
    private SearchView searchView;
    private SaveLoadPref saveLoadPref;
    /**
     * Writes to the search suggestions provider. handleSearch records queries through it only
     * while preference "2" is true.
     */
    SearchRecentSuggestions searchRecentSuggestions;
    private RelativeLayout rltFundo;
    private RelativeLayout emptyView;
    private ClienteDAO clienteDAO;
    private VerificaExisteConexaoInternet verificaConexaoInternet;

    /**
     * Keys of the row last long-pressed. onContextItemSelected reads them to choose which recipe
     * leaves favourites.
     */
    private String grupoContexto, subGrupoContexto, numeroContexto;

    private AdView adView;
    private FrameLayout adContainerView;

    private Toolbar mToolBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listafavoritos);

        saveLoadPref = new SaveLoadPref(getApplicationContext());
        verificaConexaoInternet = new VerificaExisteConexaoInternet();

        mToolBar = findViewById(R.id.tbMain);
        mToolBar.setTitle("Favoritos");
        mToolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolBar);
        // Fails at once with a NullPointerException if the layout gives no action bar, rather than
        // later on the next call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);

        // Same gate as the licence screen: the banner is requested only when online and the
        // "licenca" preference is false or unset.
        if (verificaConexaoInternet.temInternet(getApplicationContext()) && !saveLoadPref.loadBoolean(getApplicationContext(),"licenca", false)){
            loadBanner();
        } else {
            adView.setVisibility(View.GONE);
        }

        clienteDAO = new ClienteDAO(this);

        // inicializando layout
        rltFundo = findViewById(R.id.rltFundo);

        //Carrega receitas favoritas
        lista = new ArrayList<>();
        listaAux = new ArrayList<>();
        // The adapter is bound to listaAux, so later in-place changes to listaAux are what the
        // list shows.
        adapter = new ListaFavoritosAdapter(this, listaAux);
        // Two separate listarFavorito calls fill the two lists, so clearing listaAux never empties
        // lista.
        lista.addAll(clienteDAO.listarFavorito());
        listaAux.addAll(clienteDAO.listarFavorito());
        lsvReceitas = findViewById(R.id.lsvReceitas);
        lsvReceitas.setAdapter(adapter);
        // Reads the row's grupo, subGrupo and numero text views as the recipe keys. Request code 1
        // is the one onActivityResult handles.
        lsvReceitas.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
                TextView txvGrupo = view.findViewById(R.id.txvGrupo);
                TextView txvSubGrupo = view.findViewById(R.id.txvSubGrupo);
                TextView txvNumero = view.findViewById(R.id.txvNumero);

                Intent intent = new Intent(ListaFavoritos.this, DetalheReceita.class);
                intent.putExtra("grupo", txvGrupo.getText().toString());  // Serve para passa parâmetros para outra Activity
                intent.putExtra("subGrupo", txvSubGrupo.getText().toString());  // Serve para passa parâmetros para outra Activity
                intent.putExtra("numero", txvNumero.getText().toString()); // Serve para passa parâmetros para outra Activity
                startActivityForResult(intent, 1);
            }
        });

        // Returning false lets the ListView go on to open the context menu, which
        // registerForContextMenu has just enabled. The keys are stored first so the menu's delete
        // sees this row.
        lsvReceitas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView txvGrupo = view.findViewById(R.id.txvGrupo);
                TextView txvSubGrupo = view.findViewById(R.id.txvSubGrupo);
                TextView txvNumero = view.findViewById(R.id.txvNumero);
                grupoContexto = txvGrupo.getText().toString();
                subGrupoContexto = txvSubGrupo.getText().toString();
                numeroContexto = txvNumero.getText().toString();

                registerForContextMenu(lsvReceitas);

                return false;
            }
        });

        // The scroll-to-top button is shown only if there were favourites when the screen opened.
        // Its click jumps to the first row.
        if (listaAux.size() > 0) {
            //Botão fixo: volta ao topo da lista
            btnAtualizaLista = findViewById(R.id.fab);
            btnAtualizaLista.setVisibility(View.VISIBLE);
            btnAtualizaLista.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lsvReceitas.setSelectionAfterHeaderView();
                }
            });
        } else {
            //Botão fixo: volta ao topo da lista
            btnAtualizaLista = findViewById(R.id.fab);
            btnAtualizaLista.setVisibility(View.GONE);
        }

        // sugestões de pesquisas recentes
        searchRecentSuggestions = new SearchRecentSuggestions(this,
                SearchableProvider.AUTHORITY, SearchableProvider.MODE);
        // While preference "2" is false, history is wiped on every open and handleSearch records
        // no new queries.
        if (!saveLoadPref.loadBoolean(getApplicationContext(),"2", false)){
            searchRecentSuggestions.clearHistory();
        }
        // Handles the intent that started the activity, so a search intent filters the list right
        // away.
        handleSearch(getIntent());

        emptyView = findViewById(R.id.listaVazia);
        empty = findViewById(R.id.empty);
        imgPrato = findViewById(R.id.imgPrato);
        // The empty-state view follows lista, the full set, not the filtered list.
        if (lista.size() > 0){
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_favoritos, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(SEARCH_SERVICE);

        //getting the search view from compat widget
        MenuItem searchItem = menu.findItem(R.id.action_searchable_activity);
        // On API 11 and above the action view is read directly from the menu item. Older versions
        // go through MenuItemCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //Get the ActionView from the MenuItem
            searchView = (SearchView) searchItem.getActionView();
        } else {
            //Get the ActionView through MenuItemCompat
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        }


        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Buscar receita...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String texto) {
                // Clearing the query restores the full list from the DAO. Any other text returns
                // false and filters nothing while typing; filtering happens only on submit.
                if (texto.equals("")) {
                    listarReceitas();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to the SearchView. It sends the query as a
                // search intent, which reaches handleSearch.
                return false;
            }
        });

        return true;
    }

    /**
     * Handles the home arrow, deleting all favourites and clearing search history. It returns true
     * for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //quando for selecionado o botão Home ou seja quando a seta for clicado, o comando finish encerra a activity
        if (id == android.R.id.home) {
            finish();
        }else if(id == R.id.deletarFavoritos){
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setTitle("Confirmação");
            alerta.setMessage("Deseja realmente deletar todas as receitas em favoritos?");
            alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    //Deleta todos os favoritos
                    try {
                        // If removal throws, the message is shown, but the screen still sets the
                        // result and reloads from the DAO, showing whatever the database now
                        // holds.
                        clienteDAO.removerTodosFavorito();
                    } catch (Exception e) {
                        Snackbar.make(rltFundo, e.getMessage(), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }

                    //Volta para a lista principal recarregada.
                    Intent i = new Intent();
                    // RESULT_OK with "result" = 1 is the same signal this screen reacts to in its
                    // own onActivityResult.
                    i.putExtra("result", 1);
                    setResult(RESULT_OK, i);

                    //esconde teclado
                    escondeTeclado();

                    // New list objects need a new adapter, because the old adapter still points at
                    // the old listaAux.
                    lista = new ArrayList<Receita>();
                    listaAux = new ArrayList<Receita>();
                    adapter = new ListaFavoritosAdapter(ListaFavoritos.this, listaAux);
                    lista.addAll(clienteDAO.listarFavorito());
                    listaAux.addAll(clienteDAO.listarFavorito());
                    lsvReceitas = findViewById(R.id.lsvReceitas);
                    lsvReceitas.setAdapter(adapter);
                    //esconde teclado
                    escondeTeclado();


                    // state is saved in onPause, so the reloaded list goes back to the last scroll
                    // position when one was saved.
                    if(state != null){
                        lsvReceitas.onRestoreInstanceState(state);
                    }

                    if (lista.size() > 0){
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    dialog.cancel();
                }
            });

            alerta.setNegativeButton("Não",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            alerta.show();


        }else if (id == R.id.action_delete) {

            // clearing search history
            SearchRecentSuggestions recentSuggestions = new SearchRecentSuggestions(ListaFavoritos.this,
                    SearchableProvider.AUTHORITY, SearchableProvider.MODE);

            // Clears stored suggestions whatever preference "2" holds.
            recentSuggestions.clearHistory();
            Snackbar.make(rltFundo, "Últimas pesquisas removidas", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        menu.setHeaderTitle("Escolha uma opção");

        inflater.inflate(R.menu.menu_contexto_favoritos, menu);
    }

    //Menu de contexto
    public boolean onContextItemSelected(MenuItem item){
        // The superclass result is ignored here. Only unknown items return it, in the default
        // branch.
        super.onContextItemSelected(item);

        switch (item.getItemId()){
            case R.id.deletarContexto:

                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                alerta.setTitle("Aviso!");
                alerta.setMessage("Deseja realmente excluir a receita dos favoritos?");
                // Back or an outside tap cannot dismiss the dialog; the user must choose Sim or
                // Não.
                alerta.setCancelable(false);

                alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Sets the favourite flag to "N" for the keys captured by the last
                            // long press. The row is then gone from the reloaded list.
                            clienteDAO.updateFavorito(grupoContexto, subGrupoContexto, numeroContexto, "N");
                        } catch (Exception e) {
                            Snackbar.make(rltFundo, e.getMessage(), Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }

                        Intent i = new Intent();
                        i.putExtra("result", 1);
                        // Tells the caller that favourites changed, as the delete-all path does.
                        setResult(RESULT_OK, i);

                        //esconde teclado
                        escondeTeclado();

                        lista = new ArrayList<Receita>();
                        listaAux = new ArrayList<Receita>();
                        adapter = new ListaFavoritosAdapter(ListaFavoritos.this, listaAux);
                        lista.addAll(clienteDAO.listarFavorito());
                        listaAux.addAll(clienteDAO.listarFavorito());
                        lsvReceitas = findViewById(R.id.lsvReceitas);
                        lsvReceitas.setAdapter(adapter);
                        //esconde teclado
                        escondeTeclado();

                        // Reapplies the scroll position saved in onPause, if any.
                        if(state != null){
                            lsvReceitas.onRestoreInstanceState(state);
                        }

                        if (lista.size() > 0){
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                alerta.setNegativeButton("Não",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                alerta.show();
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    //Parte da pesquisa
    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return the search just received.
        setIntent(intent);
        handleSearch(intent);

    }

    public void handleSearch(Intent intent){
        // The call is made on the constant, so an intent with no action gives false instead of
        // throwing.
        if (Intent.ACTION_SEARCH.equalsIgnoreCase(intent.getAction())){

            String texto = intent.getStringExtra(SearchManager.QUERY);
            filterReceitas(texto);

            if (saveLoadPref.loadBoolean(getApplicationContext(),"2", false)){
                searchRecentSuggestions.saveRecentQuery(texto,null);
            }
        }
    }

    /**
     * The first pass takes recipes whose number equals the text, ignoring case. The second pass
     * takes recipes whose name contains the text, unless the first pass already took them.
     */
    public void filterReceitas(String texto){
        // Example: with text "bolo", no number equals "bolo", so the first pass adds nothing, and
        // the second pass adds each recipe whose lowercased name contains "bolo".
        listaAux.clear();
        for (int i = 0, tamLista = lista.size(); i < tamLista; i++)
            if (lista.get(i).getNumero().toLowerCase().equals(texto.toLowerCase())) {
                listaAux.add(lista.get(i));
            }

        for (int i = 0, tamLista = lista.size(); i < tamLista; i++){
            // Skips recipes the number pass already added, so none appears twice (contains
            // compares using equals).
            if (listaAux.contains(lista.get(i))) continue;
            if (existeCaracter(texto)) {
                if (lista.get(i).getNome().toLowerCase().contains(texto.toLowerCase())) {
                    listaAux.add(lista.get(i));
                }
            }else{
                if (lista.get(i).getNome().toLowerCase().contains(texto.toLowerCase())) {
                    listaAux.add(lista.get(i));
                }
            }
        }

        // With no match, the full list is reloaded from the DAO and a message is shown, so the
        // screen never goes blank after a search.
        if(listaAux.isEmpty()){
            listarReceitas();
            Snackbar.make(rltFundo, "Não foi possível localizar a receita", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }

        adapter.notifyDataSetChanged();
        // Moves back to the top, because the previous position may point past the new, shorter
        // list.
        lsvReceitas.setSelectionAfterHeaderView();

    }

    /**
     * Reloads from the DAO rather than copying lista, so it shows the database's current
     * favourites. It leaves lista as it is.
     */
    public void listarReceitas(){
        listaAux.clear();
        listaAux.addAll(clienteDAO.listarFavorito());

        adapter.notifyDataSetChanged();
    }

    //Verifica se a digitação possui caracteres especiais (acentos)
    public Boolean existeCaracter(String texto){
        ArrayList listExisteCaracteres = new ArrayList();
        listExisteCaracteres.add("á");
        listExisteCaracteres.add("à");
        listExisteCaracteres.add("ã");
        listExisteCaracteres.add("â");
        listExisteCaracteres.add("é");
        listExisteCaracteres.add("ê");
        listExisteCaracteres.add("í");
        listExisteCaracteres.add("ó");
        listExisteCaracteres.add("ô");
        listExisteCaracteres.add("ú");
        listExisteCaracteres.add("ü");
        listExisteCaracteres.add("ç");

        for (int i = 0; i < listExisteCaracteres.size(); i++){
            if(texto.toLowerCase().contains(listExisteCaracteres.get(i).toString())){
                return true;
            }
        }
        return false;
    }

    /**
     * Request code 1 comes from opening a recipe. The list is rebuilt only on RESULT_OK; any other
     * code or result leaves it as it is.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
            case 1 :
                if (resultCode == RESULT_OK){

                    // Reset the list view
                    lista = new ArrayList<Receita>();
                    listaAux = new ArrayList<Receita>();
                    adapter = new ListaFavoritosAdapter(ListaFavoritos.this, listaAux);
                    lista.addAll(clienteDAO.listarFavorito());
                    listaAux.addAll(clienteDAO.listarFavorito());
                    lsvReceitas = findViewById(R.id.lsvReceitas);
                    lsvReceitas.setAdapter(adapter);

                    //esconde teclado
                    escondeTeclado();

                    if(state != null){
                        lsvReceitas.onRestoreInstanceState(state);
                    }

                    if (lista.size() > 0){
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void onPause() {
        // save ListView state @ onPause
        state = lsvReceitas.onSaveInstanceState();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Closes the DAO created in onCreate after the ad is freed and before the superclass
        // destroy.
        clienteDAO.fechar();
        super.onDestroy();
    }

    /**
     * Moves focus to the list, hides the keyboard through the list's window token, and sets the
     * window's soft input state to hidden, so the keyboard stays down when the window regains
     * focus.
     */
    public void escondeTeclado(){

        lsvReceitas.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(lsvReceitas.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
        Window window = ListaFavoritos.this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Same request flow as the licence screen: mark the test device, fix the adaptive size, then
     * load.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 720 px at density 2.0 gives an ad width of 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}

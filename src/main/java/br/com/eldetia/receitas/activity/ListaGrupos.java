/*
 * Runs the app's main screen: a searchable list of recipe groups that opens either a subgroup list
 * or a recipe list, plus a side drawer, banner and interstitial ads, Google Play Billing for
 * removing ads, Facebook sharing and a one-time guided tour. Most screen state lives in shared
 * preferences through SaveLoadPref: "licenca" hides the banner and blocks interstitials, and
 * counters pace interstitials and rating prompts. onCreate wires everything, and billing queries
 * and Remote Config answer later on asynchronous callbacks. onResume drives the counters and the
 * first-run tour. Searches arrive as ACTION_SEARCH intents and go through handleSearch into
 * filterGrupos, which rewrites the adapter's backing list in place.
 */
package br.com.eldetia.receitas.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import br.com.eldetia.receitas.DAO.ClienteDAO;
import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.adaptador.ListaGruposAdapter;
import br.com.eldetia.receitas.adaptador.ShareIntentListAdapter;
import br.com.eldetia.receitas.classes.PermissionUtils;
import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.classes.VerificaExisteConexaoInternet;
import br.com.eldetia.receitas.modelo.Grupo;
import br.com.eldetia.receitas.provider.SearchableProvider;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melnykov.fab.FloatingActionButton;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements PurchasesUpdatedListener because setupBillingClient registers this activity as the
 * billing client's listener, so results of a launched billing flow arrive in onPurchasesUpdated.
 */
public class ListaGrupos extends AppCompatActivity implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    /**
     * Holds the product details that comprarLicensa passes to the billing flow. loadProdutos
     * stores them only when a matching in-app purchase is found. loadAssinaturas stores them
     * whenever the subscription details come back, so whichever callback runs last decides what is
     * offered.
     */
    private SkuDetails mSkuDetails;
    /**
     * loadProdutos and loadAssinaturas both reuse this list: each clears it and puts in its single
     * SKU before building its query.
     */
    private List skuList = new ArrayList<>();
    /**
     * In-app product SKU queried as SkuType.INAPP; finding a purchase of it sets pagouProduto and
     * the "licenca" preference.
     */
    private String skuProduto = "remover_ads";
    /**
     * Subscription SKU queried as SkuType.SUBS; it is also the only SKU that handlePurchase
     * accepts and acknowledges.
     */
    private String skuInscricao = "inscricao_receita";
    /**
     * Set only inside the asynchronous in-app query callback; onBillingSetupFinished reads it to
     * decide whether to query subscriptions too.
     */
    private boolean pagouProduto;
    private Toolbar mToolBar;

    private SearchView searchView;

    private ClienteDAO clienteDAO;
    private ListView lsvGrupo;
    /**
     * Full set of groups loaded once in onCreate; filterGrupos searches this list and never
     * changes it.
     */
    private ArrayList<Grupo> lista;
    /**
     * Backing list of the adapter, which keeps this exact reference, so it must be cleared and
     * refilled in place and never reassigned, followed by notifyDataSetChanged.
     */
    private ArrayList<Grupo> listaAux;
    private ListaGruposAdapter adapter;
    private RelativeLayout rltFundo;

    private VerificaExisteConexaoInternet verificaConexaoInternet;
    private Drawer.Result navigationDrawerLeft;
    private AccountHeader.Result headerNavigationLeft;
    private Drawable imgCapa;
    /**
     * Both this and mPositionClicked hold the index of the last clicked drawer item; it is used to
     * put back the plain icon on that item when another one is clicked.
     */
    private int itemSelecionado;
    private int mPositionClicked;
    SearchRecentSuggestions searchRecentSuggestions;
    private SaveLoadPref saveLoadPref;
    private FloatingActionButton btnAtualizaLista;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    AlertDialog.Builder builder;
    ShareIntentListAdapter objShareIntentListAdapter;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private InterstitialAd mInterstitialAd;
    /**
     * Remote Config key whose value is copied into the local "mostrar_anuncio_intersticial"
     * preference once a fetch completes.
     */
    private static final String MOSTRAR_ANUNCIO_INTERSTICIAL_KEY = "receitas_mostrar_anuncio_intersticial";
    private FrameLayout adContainerView;
    private AdView adView;


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listagrupos);

        // Billing is started first because its query callbacks can arrive at any later time and
        // change adView visibility, so adView must already exist by then. It is assigned a few
        // steps below, still within this call.
        setupBillingClient();

        mToolBar = findViewById(R.id.tbMain);
        mToolBar.setTitle(getResources().getString(R.string.app_name));
        mToolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolBar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        verificaConexaoInternet = new VerificaExisteConexaoInternet();

        clienteDAO = new ClienteDAO(this);

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        saveLoadPref=new SaveLoadPref(getApplicationContext());

        rltFundo = findViewById(R.id.rltFundo);

        // Remote Config is skipped on API 24 (Build.VERSION_CODES.N); there the interstitial flag
        // is simply forced on.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().
                    setDeveloperModeEnabled(false) //DEFINE SE ESTÁ EM MODO DE DESENVOLVIMENTO
                    .build();

            mFirebaseRemoteConfig.setConfigSettings(configSettings);

            mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
            // The fetch result is written to the preference asynchronously, so the interstitial
            // check below may still read the value stored on a previous launch.
            carregarConfiguracaoRemota();
        }else
            saveLoadPref.saveBoolean(getApplicationContext(), "mostrar_anuncio_intersticial",true);

        // Inicializando o Google Mobile Ads SDK
        MobileAds.initialize(this,  getResources().getString(R.string.admob_app_id));

        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);

        // The banner is hidden when offline or when a license is already recorded; otherwise an
        // adaptive banner is requested.
        if((!verificaConexaoInternet.temInternet(getApplicationContext()))||(saveLoadPref.loadBoolean(getApplicationContext(),"licenca",false))){
           adView.setVisibility(View.GONE);
        }else {
            loadBanner();
        }

        // The interstitial is set up only when the flag allows it. The stored counter is capped at
        // 2 here so the next show comes after a few resumes, not at once.
        if (saveLoadPref.loadBoolean(getApplicationContext(), "mostrar_anuncio_intersticial", false)) {

            if (saveLoadPref.loadInteger(getApplicationContext(), "qtdeIntersticial", 0) > 2)
                saveLoadPref.saveInteger(getApplicationContext(), "qtdeIntersticial", 2);

            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_id));
            MobileAds.setAppMuted(true);

            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(getString(R.string.banner_intersticial));
            // Reloads a fresh interstitial whenever one is closed, so a loaded ad is ready the
            // next time onResume reaches its threshold.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        lista = new ArrayList<Grupo>();
        listaAux = new ArrayList<Grupo>();

        adapter = new ListaGruposAdapter(this, listaAux);

        // The two lists are filled by separate DAO calls. lista is the search source and listaAux
        // is what the adapter shows.
        lista.addAll(clienteDAO.listarGrupo());
        listaAux.addAll(clienteDAO.listarGrupo());

        lsvGrupo = findViewById(R.id.lsvGrupo);
        lsvGrupo.setAdapter(adapter);
        // Reads the tapped row's hidden fields. A subgroup marker of "S" opens the subgroup list;
        // any other value opens recipes directly with subGrupo "0".
        lsvGrupo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txvGrupo = view.findViewById(R.id.txvGrupo);
                TextView txvDescricao = view.findViewById(R.id.txvDescricao);
                TextView txvSubGrupo = view.findViewById(R.id.txvSubGrupo);

                if (txvSubGrupo.getText().equals("S")) {
                    Intent it = new Intent(ListaGrupos.this, ListaSubGrupos.class);
                    it.putExtra("grupo", txvGrupo.getText().toString());
                    it.putExtra("descricaoGrupo", txvDescricao.getText().toString());
                    startActivity(it);
                } else {
                    Intent it = new Intent(ListaGrupos.this, ListaReceitas.class);
                    it.putExtra("grupo", txvGrupo.getText().toString());
                    it.putExtra("subGrupo", "0");
                    it.putExtra("descricaoGrupo", txvDescricao.getText().toString());
                    startActivity(it);
                }
            }
        });

        // The scroll-to-top button appears only when there is at least one group; tapping it jumps
        // the list back to the first row.
        if (listaAux.size() > 0) {
            btnAtualizaLista = findViewById(R.id.fab);
            btnAtualizaLista.setVisibility(View.VISIBLE);
            btnAtualizaLista.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lsvGrupo.setSelectionAfterHeaderView();
                }
            });

        } else {
            btnAtualizaLista = findViewById(R.id.fab);
            btnAtualizaLista.setVisibility(View.GONE);
        }

        searchRecentSuggestions = new SearchRecentSuggestions(this, SearchableProvider.AUTHORITY, SearchableProvider.MODE);

        // Unless the preference named "2" is true, recent search history is wiped on every
        // creation. handleSearch also stores queries only under the same flag.
        if(!saveLoadPref.loadBoolean(getApplicationContext(),"2",false)) {
            searchRecentSuggestions.clearHistory();
        }

        // Handles a search intent that started the activity; later searches come through
        // onNewIntent.
        handleSearch(getIntent());

        imgCapa = getResources().getDrawable(R.drawable.capa);

        // Must run after imgCapa is loaded, since the drawer header uses it as its background.
        menuLateral(savedInstanceState);

        // The permission explanation is shown at most once and only on API 23+. The flag is saved
        // before showing, so dismissing the app mid-dialog does not bring it back.
        if(!saveLoadPref.loadBoolean(getApplicationContext(),"permissaoAPP",false)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                saveLoadPref.saveBoolean(getApplicationContext(), "permissaoAPP", true);
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaGrupos.this);
                builder.setCancelable(false);
                builder.setTitle("Atenção!");
                builder.setMessage("Por favor, conceda permissão para que app funcione sem problemas.");
                builder.setPositiveButton("Entendi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] permissoes = {
                                Manifest.permission.INTERNET,
                                Manifest.permission.VIBRATE,
                                Manifest.permission.WAKE_LOCK,
                                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE
                        };
                        // Requests the listed permissions through PermissionUtils with request
                        // code 0 after the user taps the button.
                        PermissionUtils.validate(ListaGrupos.this, 0, permissoes);
                    }
                });
                builder.show();
            }
        }

        // The callback manager and share dialog are created again here, replacing the ones from
        // earlier in onCreate. The callback is registered on these final instances, and
        // onActivityResult forwards to the same manager.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                Snackbar.make(rltFundo, "Publicado!", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
            }

            @Override
            public void onCancel() {
                Snackbar.make(rltFundo, "Cancelado!", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
            }

            @Override
            public void onError(FacebookException error) {
                Snackbar.make(rltFundo, "Não foi possível publicar!", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
        // Runs the rating prompt check before the counters below are updated.
        avaliarAPP();

        // The first resume ever shows the guided tour and marks it as seen; on later resumes only
        // the "mensagemVersao1_1" flag is set once.
        if(!saveLoadPref.loadBoolean(this.getApplicationContext(),"mensagem",false)){
            saveLoadPref.saveBoolean(this.getApplicationContext(),"mensagem", true);
            apresentacaoTela();
        }else {
            if (!saveLoadPref.loadBoolean(this.getApplicationContext(), "mensagemVersao1_1", false)) {
                saveLoadPref.saveBoolean(this.getApplicationContext(), "mensagemVersao1_1", true);
            }
        }

        // Counts resumes for interstitial pacing. When the counter reaches 5 it resets to 2, so
        // after the first show an ad is attempted every third resume (3, 4, 5).
        saveLoadPref.saveInteger(this.getApplicationContext(),"qtdeIntersticial",saveLoadPref.loadInteger(getApplicationContext(), "qtdeIntersticial", 0)+1);

        if (saveLoadPref.loadInteger(getApplicationContext(), "qtdeIntersticial", 0)==5) {
            saveLoadPref.saveInteger(getApplicationContext(), "qtdeIntersticial", 2);

            // Shows the ad only if Remote Config allows it, the device is online, no license is
            // stored and an ad has already finished loading; otherwise this turn is skipped and
            // the counter still resets.
            if (saveLoadPref.loadBoolean(getApplicationContext(), "mostrar_anuncio_intersticial",false))
                if((verificaConexaoInternet.temInternet(getApplicationContext())) && (!saveLoadPref.loadBoolean(getApplicationContext(), "licenca", false)))
                    if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())) {
                        mInterstitialAd.show();
                    }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer when it is open; otherwise it asks for confirmation before
        // leaving.
        if (navigationDrawerLeft.isDrawerOpen()) {
            navigationDrawerLeft.closeDrawer();
        } else {
            apresentaPerguntaSair();
        }
    }

    /**
     * Calls the superclass back handling directly, skipping the overridden onBackPressed, which
     * would otherwise show the exit dialog again.
     */
    public void sair(){
        super.onBackPressed();
    }

    public void apresentaPerguntaSair(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmação");
        builder.setMessage("Deseja realmente sair?");

        builder.setPositiveButton("Sim",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which){
                sair();
                dialog.cancel();
            }
        });

        builder.setNegativeButton("Não",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which){
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Builds the header and drawer, then adds items in a fixed order that the click handler and
     * getCorrectDrawerIcon rely on. Positions are 0 Receitas, 1 Favoritos, 3 remove ads, 5
     * settings, 7 share, 8 rate, 9 contact, 11 about, 12 privacy, 13 license and 14 more; sections
     * sit at 2, 4, 6 and 10.
     */
    public void menuLateral(Bundle savedInstanceState){
        headerNavigationLeft = new AccountHeader()
                .withActivity(this)
                .withCompactStyle(false)
                .withSavedInstance(savedInstanceState)
                .withThreeSmallProfileImages(true)
                .withHeaderBackground(imgCapa)
                .build();

        navigationDrawerLeft = new Drawer()
                .withActivity(ListaGrupos.this)
                .withToolbar(mToolBar)
                .withDisplayBelowToolbar(false)
                .withActionBarDrawerToggleAnimated(true)
                .withDrawerGravity(Gravity.START)
                .withSavedInstance(savedInstanceState)
                .withSelectedItem(0)
                .withActionBarDrawerToggle(true)
                .withAccountHeader(headerNavigationLeft)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {

                        // Restaura o ícone normal do item selecionado anteriormente
                        int cont = navigationDrawerLeft.getDrawerItems().size();
                        // Walks the drawer items but acts only at index mPositionClicked, putting
                        // back the plain icon of the last clicked item.
                        for (int b = 0; b < cont; ++b) {
                            if ((b == mPositionClicked) && (mPositionClicked<=14)) {
                                SecondaryDrawerItem sd = (SecondaryDrawerItem) navigationDrawerLeft.getDrawerItems().get(b);
                                sd.setIcon(getResources().getDrawable(getCorrectDrawerIcon(itemSelecionado, false)));
                                break;
                            }
                        }

                        // Gives the clicked item its highlighted icon; the adapter refresh below
                        // is needed for both icon swaps to appear.
                        if(position<=14) {
                            SecondaryDrawerItem sd2 = (SecondaryDrawerItem) drawerItem;
                            sd2.setIcon(getResources().getDrawable(getCorrectDrawerIcon(position, true)));
                        }

                        itemSelecionado = position;
                        mPositionClicked = position;
                        navigationDrawerLeft.getAdapter().notifyDataSetChanged();

                        // Position 0 is the current screen, so it only closes the drawer; each
                        // other handled position starts its own action.
                        if(position!=0) {
                            if (position == 1) //ir pra favoritos
                                startActivity(new Intent(ListaGrupos.this, ListaFavoritos.class));
                            else if (position == 3) {//licença
                                // Starts the billing flow with whatever product details were last
                                // stored by the billing queries.
                                comprarLicensa();
                            } else if (position == 5) //configurações
                                startActivity(new Intent(ListaGrupos.this, Configuracoes.class));
                            else if (position == 7) {
                                final String nl = System.getProperty("line.separator");
                                final String mensagem = "Baixe agora mesmo no Google Play o app Receitas em Geral."+nl+nl+
                                        "https://play.google.com/store/apps/details?id=br.com.eldetia.receitas";

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                PackageManager pm = getPackageManager();
                                // Lists every activity that accepts plain-text ACTION_SEND and
                                // shows them in a custom picker instead of the system chooser.
                                List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);

                                objShareIntentListAdapter = new ShareIntentListAdapter(ListaGrupos.this, activityList.toArray());

                                builder = new AlertDialog.Builder(ListaGrupos.this);
                                builder.setTitle("Compartilhar com:");
                                builder.setAdapter(objShareIntentListAdapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ResolveInfo info = (ResolveInfo) objShareIntentListAdapter.getItem(which);
                                        // The Facebook app is sent through the SDK ShareDialog as
                                        // a link with quote and hashtag, because a plain text
                                        // intent is not used for it. If canShow is false, nothing
                                        // happens.
                                        if (info.activityInfo.packageName.contains("com.facebook.katana")) {
                                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=br.com.eldetia.receitas"))
                                                        .setQuote(mensagem)
                                                        .setShareHashtag(new ShareHashtag.Builder()
                                                                .setHashtag(getResources().getString(R.string.hasgTagReceitas))
                                                                .build())
                                                        .build();
                                                shareDialog.show(linkContent);
                                            }
                                        } else {
                                            // Every other target gets an explicit intent to its
                                            // own activity, carrying the message as EXTRA_TEXT.
                                            Intent i = new Intent(Intent.ACTION_SEND);
                                            i.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                                            i.setType("text/plain");
                                            i.putExtra(Intent.EXTRA_TEXT, mensagem);
                                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            startActivity(i);
                                        }

                                    }
                                });
                                AlertDialog alert = builder.create();
                                if (!alert.isShowing()) alert.show();
                            } else if (position == 8) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=br.com.eldetia.receitas"));
                                startActivity(intent);
                            } else if (position == 9) {
                                email(ListaGrupos.this, "suporte@app.example", "Receitas em Geral", "");
                            } else if (position == 11) //sobre
                                startActivity(new Intent(ListaGrupos.this, Sobre.class));
                            else if (position == 12)
                                startActivity(new Intent(ListaGrupos.this, PoliticaPrivacidade.class));
                            else if (position == 13)
                                startActivity(new Intent(ListaGrupos.this, Licenca.class));
                            else if (position == 14) //Mais receitas
                                startActivity(new Intent(ListaGrupos.this, Mais.class));
                        }

                        navigationDrawerLeft.closeDrawer();
                    }
                })
                .build();


            //Menu Receitas
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Receitas").withIcon(getResources().getDrawable(R.mipmap.ic_book_selected)));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Favoritos").withIcon(getResources().getDrawable(R.mipmap.ic_favorite)));

            //Publicidade
            navigationDrawerLeft.addItem(new SectionDrawerItem().withName("Publicidade"));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Remover anúncios").withIcon(getResources().getDrawable(R.mipmap.ic_ads)));

            //Preferências
            navigationDrawerLeft.addItem(new SectionDrawerItem().withName("Preferências"));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Configurações").withIcon(getResources().getDrawable(R.mipmap.ic_settings)));

            //Social
            navigationDrawerLeft.addItem(new SectionDrawerItem().withName("Social"));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Compartilhar APP").withIcon(getResources().getDrawable(R.mipmap.ic_share2)));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Classificar no Google Play").withIcon(getResources().getDrawable(R.mipmap.ic_star2)));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Entrar em contato").withIcon(getResources().getDrawable(R.mipmap.ic_email2)));

            //Informações aplicativo
            navigationDrawerLeft.addItem(new SectionDrawerItem().withName("Informações"));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Sobre o APP").withIcon(getResources().getDrawable(R.mipmap.ic_about)));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Política de privacidade").withIcon(getResources().getDrawable(R.mipmap.ic_lock)));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Licença").withIcon(getResources().getDrawable(R.mipmap.ic_license)));
            navigationDrawerLeft.addItem(new SecondaryDrawerItem().withName("Mais receitas").withIcon(getResources().getDrawable(R.mipmap.ic_mais)));

            // Counts drawer builds, one per onCreate, for the rating prompt in avaliarAPP.
            saveLoadPref.saveInteger(this.getApplicationContext(),"qtdeAvaliar",saveLoadPref.loadInteger(getApplicationContext(), "qtdeAvaliar", 0)+1);
    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is not in the foreground; onResume resumes it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Chamado antes que a atividade seja destruída. */
    @Override
    public void onDestroy() {
        // Releases the banner and closes the DAO when the activity is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        clienteDAO.fechar();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callback manager so the share dialog's success, cancel
        // and error callbacks run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a mailto URI with the address encoded and opens it with ACTION_SENDTO, so only mail
     * apps respond. For example, subject "Receitas em Geral" and an empty body give
     * "?subject=Receitas em Geral&body=" after the address.
     */
    public static void email(Context context, String emailTo, String subject, String emailText) {
        // Os possíveis parâmetros devem respeitar especificação de URI.
        StringBuilder uriString = new StringBuilder("mailto:" + Uri.encode(emailTo));
        boolean first = true;
        // A null subject gives a bare address; the body is appended only when a subject is present
        // as well.
        if (subject != null) {
            uriString.append((first ? "?" : "&") + "subject=" + subject);
            first = false;
            if (emailText != null)
                uriString.append("&body=" + emailText);
        }

        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString.toString())));
    }

    public void avaliarAPP(){
        // Fires when the build counter from menuLateral is exactly 5, then resets it to 0, so the
        // prompt returns on the fifth next creation for as long as "avaliarAPP" stays true.
        if(saveLoadPref.loadInteger(getApplicationContext(),"qtdeAvaliar",0)==5){
            saveLoadPref.saveInteger(getApplicationContext(),"qtdeAvaliar",0);

            if (saveLoadPref.loadBoolean(getApplicationContext(),"avaliarAPP", true)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.estrela)
                        .setTitle("Avaliar aplicativo")
                        .setMessage("Obrigado por usar nosso aplicativo. Dê sua nota, ela é importante para nós.")
                        .setPositiveButton("Avaliar", null)
                        .setNegativeButton("Não obrigado", null);

                // Both buttons clear "avaliarAPP", so after either choice the prompt never shows
                // again. Only "Avaliar" also opens the Play Store page.
                dialog.setPositiveButton("Avaliar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        saveLoadPref.saveBoolean(getApplicationContext(), "avaliarAPP", false);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=br.com.eldetia.receitas"));
                        startActivity(intent);
                        dialog.cancel();
                    }
                });

                dialog.setNegativeButton("Não obrigado", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveLoadPref.saveBoolean(getApplicationContext(),"avaliarAPP", false);
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * Highlights the scroll-to-top button first. Tapping that target starts a second step on the
     * toolbar's navigation icon; dismissing it without a tap ends the tour.
     */
    public void apresentacaoTela(){
        Spannable message = new SpannableString("Clique no menu e tenha acesso a todas as funcionalidades do app");

        final TapTargetSequence sequence01 = new TapTargetSequence(this).targets(
                TapTarget.forToolbarNavigationIcon(mToolBar, "Esse é o menu do APP", message).id(1)
        );

        message = new SpannableString("Use esse botão para ir ao topo da lista quando precisar");

        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.fab), "Bem vindo(a)!", message)
                .cancelable(false)
                .drawShadow(true)
                .tintTarget(false),
                new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                sequence01.start();
            }

            @Override
            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_grupos, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.action_searchable_activity);

        // Mas ainda é necessário verificar a versão do android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Para API 11 ou maior usa-se o método padrão
            searchView = (SearchView) searchMenuItem.getActionView();
        } else {
            // Usando a support library, para API mais antigas
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        }

        // Ties the SearchView to this activity's searchable configuration, so a submitted query
        // comes back as an ACTION_SEARCH intent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Buscar grupo...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to SearchView's default, which sends the
                // search intent handled in onNewIntent.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the search text restores the full group list. Any other text is left
                // alone, since filtering happens only on submit.
                if(s.equals(""))
                    listarGrupos();
                else
                    return false;

                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item returns true. The delete action wipes the stored recent-search suggestions
        // and confirms with a snackbar.
        if (id == android.R.id.home)
            finish();
        else if (id == R.id.action_delete) {
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions
                    (this, SearchableProvider.AUTHORITY, SearchableProvider.MODE);
            suggestions.clearHistory();
            Snackbar.make(rltFundo, "Últimas pesquisas removidas", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
        }

        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the latest search intent, not the one that first
        // launched the activity.
        setIntent(intent);
        handleSearch(intent);
    }

    public void handleSearch(Intent intent) {
        String valorPesquisado;

        // Only ACTION_SEARCH intents filter the list; any other action leaves the list unchanged.
        if (Intent.ACTION_SEARCH.equalsIgnoreCase(intent.getAction())) {
            valorPesquisado = intent.getStringExtra(SearchManager.QUERY);
            filterGrupos(valorPesquisado);

            if(saveLoadPref.loadBoolean(getApplicationContext(),"2",false))
                //Storing each query
                searchRecentSuggestions.saveRecentQuery(valorPesquisado, null);

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterGrupos(String txt){
        listaAux.clear();

        for(int b=0;b<lista.size();b++){
            if(lista.get(b).getGrupo().toLowerCase().equals(txt.toLowerCase()))
                listaAux.add(lista.get(b));
        }

        // A query with an accented letter, such as "pães", is matched against descriptions. One
        // without, such as "bolo", is matched against the group's image name. Entries already
        // added are skipped so none appear twice.
        for(int b=0;b<lista.size();b++){
            if(listaAux.contains(lista.get(b))) continue;
            if(existeCaracter(txt)) { //PESQUISAR POR DESCRIÇÃO
                if (lista.get(b).getDescricao().toLowerCase().contains(txt.toLowerCase()))
                    listaAux.add(lista.get(b));
            }else{ //PESQUISAR PELA IMAGEM
                if(lista.get(b).getImagem_grupo().toLowerCase().contains(txt.toLowerCase()))
                    listaAux.add(lista.get(b));
            }
        }

        // With no match, the full list is reloaded and a snackbar says the group was not found, so
        // the screen never shows an empty list after a search.
        if(listaAux.isEmpty()){
            listarGrupos();

            Snackbar.make(rltFundo, "Não foi possível localizar o grupo", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
        }

        adapter.notifyDataSetChanged();

        lsvGrupo.setSelectionAfterHeaderView();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void listarGrupos(){
        listaAux.clear();
        listaAux.addAll(clienteDAO.listarGrupo());
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true if the lower-cased text contains any of the listed accented Portuguese letters.
     * For example "maçã" gives true at "ã", while "bolo" checks all twelve and gives false.
     */
    public Boolean existeCaracter(String texto){
        ArrayList<String> lista = new ArrayList<String>();
        lista.add("á");
        lista.add("à");
        lista.add("ã");
        lista.add("â");
        lista.add("é");
        lista.add("ê");
        lista.add("í");
        lista.add("ó");
        lista.add("ô");
        lista.add("ú");
        lista.add("ü");
        lista.add("ç");

        for(int b=0;b<lista.size();b++){
            if(texto.toLowerCase().contains(lista.get(b)))
                return true;
        }

        return false;
    }


    private void carregarConfiguracaoRemota() {
        boolean modoDesenvolvedor = mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled();

        long dozeHorasEmSegundos=43200;

        // Cached values are reused for 43200 seconds (12 hours), or refetched every time in
        // developer mode.
        long tempoEmCache = modoDesenvolvedor ? 0 : dozeHorasEmSegundos;

        mFirebaseRemoteConfig.fetch(tempoEmCache)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Fetched values are activated only on success. The flag is read either
                        // way, so a failed fetch falls back to active or default values.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }

                        if(mFirebaseRemoteConfig.getBoolean(MOSTRAR_ANUNCIO_INTERSTICIAL_KEY))
                            saveLoadPref.saveBoolean(getApplicationContext(), "mostrar_anuncio_intersticial", true);
                        else {
                            saveLoadPref.saveBoolean(getApplicationContext(), "mostrar_anuncio_intersticial", false);
                        }
                    }
                });
    }

    /** Carrega um adaptativo anúnciobanner. */
    private void loadBanner() {
        // Crie uma solicitação de anúncio para um banner adaptativo na parte inferior da tela.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        // The size must be set before loadAd, since the request uses the adaptive size chosen for
        // the current width.
        AdSize adSize = getAdSize();
        // Defina o tamanho adaptável e carregue o banner.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /** Determine o tamanho do banner adaptável com base na largura de exibição disponível. */
    private AdSize getAdSize() {
        // Determine o tamanho do anúncio com base na largura da tela.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to density-independent units, as the adaptive size
        // call expects; for example 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Passe a largura ideal inicial para maximizar a largura da tela.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupBillingClient() {
        // Pending purchases are enabled and this activity is the purchase listener. The connection
        // starts at once, and product queries wait for setup to finish.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Both queries run only when setup reports OK; a disconnect is ignored and does
                // not reconnect.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadProdutos();

                    if(!pagouProduto)
                        loadAssinaturas();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private void loadProdutos() {
        if (billingClient.isReady()) {
            skuList.clear();
            skuList.add(skuProduto);

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                    if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && (!skuDetailsList.isEmpty())) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails.getSku().equals(skuProduto)) {
                                // For the matching product, the locally cached in-app purchases
                                // are scanned. A matching purchase sets the license and hides the
                                // banner; a non-matching one clears the license and shows the
                                // banner. The loop stops at the first match.
                                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                                    if( purchase.getSku().equals(skuProduto))
                                    {
                                        pagouProduto=true;

                                       saveLoadPref.saveBoolean(getApplicationContext(),"licenca",true);

                                        adView.setVisibility(View.GONE);

                                        mSkuDetails = skuDetails;
                                        break;
                                    }else {
                                        pagouProduto=false;

                                        saveLoadPref.saveBoolean(getApplicationContext(),"licenca",false);

                                        adView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "BillingClient not response.", Toast.LENGTH_LONG).show();
        }
    }

    private void loadAssinaturas() {
        if (billingClient.isReady()) {
            skuList.clear();
            skuList.add(skuInscricao);

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                    if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && (!skuDetailsList.isEmpty())) {

                        for (SkuDetails skuDetails : skuDetailsList) {

                            if (skuDetails.getSku().equals(skuInscricao)) {
                                // Same scan as for the in-app product, but over subscriptions. A
                                // matching subscription sets the license, and the details are
                                // stored whether or not a purchase was found.
                                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

                                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                                    if( purchase.getSku().equals(skuInscricao))
                                    {
                                        saveLoadPref.saveBoolean(getApplicationContext(),"licenca",true);

                                        adView.setVisibility(View.GONE);

                                        break;
                                    }else {
                                        saveLoadPref.saveBoolean(getApplicationContext(), "licenca", false);

                                        adView.setVisibility(View.VISIBLE);
                                    }
                                }

                                mSkuDetails = skuDetails;
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "BillingClient not response.", Toast.LENGTH_LONG).show();
        }
    }

    private void comprarLicensa() {
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetails).build();
        billingClient.launchBillingFlow(this, purchaseParams);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only a successful update with a non-null list is processed; cancellations and errors are
        // dropped.
        if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                && (purchases != null)) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Acts only on the subscription SKU in PURCHASED state, so pending purchases are not
        // granted. It acknowledges them if not done yet and grants the license at once, without
        // waiting for the acknowledgement result.
        if (purchase.getSku().equals(skuInscricao) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){

                                }
                            }
                        });
            }

            saveLoadPref.saveBoolean(getApplicationContext(),"licenca",true);
            Snackbar.make(rltFundo, "Obrigado por contribuir", Snackbar.LENGTH_SHORT).setAction("Action", null).show();

            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a drawer position to its plain or highlighted icon. Section positions and any other
     * value fall through to 0.
     */
    private int getCorrectDrawerIcon(int itemSelecionado, boolean corDestaque){
        switch (itemSelecionado){
            case 0: return corDestaque?R.mipmap.ic_book_selected:R.mipmap.ic_book;
            case 1: return corDestaque?R.mipmap.ic_favorite_selected:R.mipmap.ic_favorite;
            case 3: return corDestaque?R.mipmap.ic_ads_selected:R.mipmap.ic_ads;
            case 5: return corDestaque?R.mipmap.ic_settings_selected:R.mipmap.ic_settings;
            case 7: return corDestaque?R.mipmap.ic_share2_selected:R.mipmap.ic_share2;
            case 8: return corDestaque?R.mipmap.ic_star2_selected:R.mipmap.ic_star2;
            case 9: return corDestaque?R.mipmap.ic_email2_selected:R.mipmap.ic_email2;
            case 11: return corDestaque?R.mipmap.ic_about_selected:R.mipmap.ic_about;
            case 12: return corDestaque?R.mipmap.ic_lock_selected:R.mipmap.ic_lock;
            case 13: return corDestaque?R.mipmap.ic_license_selected:R.mipmap.ic_license;
            case 14: return corDestaque?R.mipmap.ic_mais_selected:R.mipmap.ic_mais;
        }

        return 0;
    }
}

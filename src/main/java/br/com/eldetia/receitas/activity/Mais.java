/*
 * Shows a screen of eight product rows that each open a fixed web address when tapped, with an
 * adaptive banner ad placed in a container view. onCreate sets up the toolbar with an up arrow and
 * initializes the Mobile Ads SDK. It then creates the AdView in code and loads the banner only
 * when the device is online and the stored "licenca" flag is false; otherwise it hides the ad.
 * onResume, onPause and onDestroy forward each lifecycle step to the AdView. loadBanner depends on
 * getAdSize to turn the screen width into the banner width before the request is made.
 */
package br.com.eldetia.receitas.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.classes.VerificaExisteConexaoInternet;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

public class Mais extends AppCompatActivity {
    private Toolbar mToolBar;
    private SaveLoadPref saveLoadPref;
    private VerificaExisteConexaoInternet verificaConexaoInternet;
    /**
     * Row containers, one per product, numbered 6 to 12 and 18 to match the layout ids they are
     * looked up by; each receives its own click listener in onCreate.
     */
    private RelativeLayout rltHotmart6, rltHotmart7, rltHotmart8, rltHotmart9, rltHotmart10, rltHotmart11, rltHotmart12, rltHotmart18;
    /**
     * Title views for the same product numbers as the rows, looked up by id in onCreate.
     */
    private TextView txvTituloProduto6, txvTituloProduto7, txvTituloProduto8, txvTituloProduto9, txvTituloProduto10, txvTituloProduto11, txvTituloProduto12, txvTituloProduto18;
    private TextView txvDescricaoProduto6, txvDescricaoProduto7, txvDescricaoProduto8, txvDescricaoProduto9, txvDescricaoProduto10, txvDescricaoProduto11, txvDescricaoProduto12, txvDescricaoProduto18;
    /**
     * Container that receives the AdView created in onCreate, since the AdView is not declared in
     * the layout.
     */
    private FrameLayout adContainerView;
    /**
     * Created in onCreate and null-checked in the lifecycle methods; it is the only object
     * loadBanner and those methods act on.
     */
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verificaConexaoInternet = new VerificaExisteConexaoInternet();
        // Preferences helper built on the application context, read here only for the "licenca"
        // flag.
        saveLoadPref = new SaveLoadPref(getApplicationContext());
        setContentView(R.layout.mais);

        //Seta Toolbar no Activity como ActionBar
        mToolBar = findViewById(R.id.tb_main);
        mToolBar.setTitle("Mais receitas");
        mToolBar.setTitleTextColor(getResources().getColor(R.color.branco));
        setSupportActionBar(mToolBar);
        // requireNonNull throws a NullPointerException if no action bar is set; after
        // setSupportActionBar it comes from mToolBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The SDK is initialized with the app id resource before any AdView is created or loaded.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adContainerView = findViewById(R.id.ad_view_container);
        // Create an ad.
        adView = new AdView(this);
        // The ad unit id is set once here, before the view is added and before loadBanner can call
        // loadAd.
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        // The view is added in both cases, so when ads are off the container still holds it, only
        // with GONE visibility.
        adContainerView.addView(adView);
        // Both conditions must hold to request an ad: a connection and a "licenca" flag of false,
        // which is also the default when it was never saved. For example, a stored true hides the
        // ad even when online.
        if (VerificaExisteConexaoInternet.temInternet(getApplicationContext()) && !saveLoadPref.loadBoolean(getApplicationContext(), "licenca", false)) {
            loadBanner();
        } else {
            // GONE also frees the space the banner would take in the layout, unlike INVISIBLE.
            adView.setVisibility(View.GONE);
        }

        txvTituloProduto6 = findViewById(R.id.txvTituloProduto6);
        txvTituloProduto7 = findViewById(R.id.txvTituloProduto7);
        txvTituloProduto8 = findViewById(R.id.txvTituloProduto8);
        txvTituloProduto9 = findViewById(R.id.txvTituloProduto9);
        txvTituloProduto10 = findViewById(R.id.txvTituloProduto10);
        txvTituloProduto11 = findViewById(R.id.txvTituloProduto11);
        txvTituloProduto12 = findViewById(R.id.txvTituloProduto12);
        txvTituloProduto18 = findViewById(R.id.txvTituloProduto18);
        txvDescricaoProduto6 = findViewById(R.id.txvDescricaoProduto6);
        txvDescricaoProduto7 = findViewById(R.id.txvDescricaoProduto7);
        txvDescricaoProduto8 = findViewById(R.id.txvDescricaoProduto8);
        txvDescricaoProduto9 = findViewById(R.id.txvDescricaoProduto9);
        txvDescricaoProduto10 = findViewById(R.id.txvDescricaoProduto10);
        txvDescricaoProduto11 = findViewById(R.id.txvDescricaoProduto11);
        txvDescricaoProduto12 = findViewById(R.id.txvDescricaoProduto12);
        txvDescricaoProduto18 = findViewById(R.id.txvDescricaoProduto18);

        rltHotmart6 = findViewById(R.id.layoutProduto6);
        // Each row's listener passes one fixed address to iniciaHotmart; adding a product means
        // adding a layout row, its field and a listener like this one.
        rltHotmart6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaHotmart("http://bit.ly/101receitasAPP");
            }
        });

        rltHotmart7 = findViewById(R.id.layoutProduto7);
        rltHotmart7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaHotmart("http://bit.ly/doces-bolos-sobremesasAPP");
            }
        });

        rltHotmart8 = findViewById(R.id.layoutProduto8);
        rltHotmart8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaHotmart("http://bit.ly/kitlowcarbAPP");
            }
        });

        rltHotmart9 = findViewById(R.id.layoutProduto9);
        rltHotmart9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaHotmart("http://bit.ly/dieta-21-diasAPP");
            }
        });

        rltHotmart10 = findViewById(R.id.layoutProduto10);
        rltHotmart10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaHotmart("http://bit.ly/dieta-desintoxicacaoAPP");
            }
        });

        rltHotmart11 = findViewById(R.id.layoutProduto11);
        rltHotmart11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaHotmart("http://bit.ly/os-segredos-para-emagrecerAPP");
            }
        });

        rltHotmart12 = findViewById(R.id.layoutProduto12);
        rltHotmart12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaHotmart("http://bit.ly/detox-sem-segredosAPP");
            }
        });

        rltHotmart18 = findViewById(R.id.layoutProduto18);
        rltHotmart18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaHotmart("http://bit.ly/400receitasAPP");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Ao clicar, finaliza a activity e volta à activity anterior
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen, so the user returns to the activity that started
            // it.
            finish();
        }
        // Returns true for every item, so every menu selection counts as handled, not only the
        // home arrow.
        return true;
    }

    /**
     * Builds an ACTION_VIEW intent from the parsed address, and the system picks the app that
     * shows it, usually a browser.
     */
    public void iniciaHotmart(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is assigned in onCreate, so this check covers only calls made before that point.
        if (adView != null) {
            adView.resume();
        }
    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause so that it stops its work first.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        // The ad's resources are released before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called only from onCreate and only when the ad should show. The size must be set before
     * loadAd, and it is set once per AdView.
     */
    private void loadBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // The size depends on the current screen width, so a later rotation does not resize the
        // banner here.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Loading starts here and finishes asynchronously; the code sets no listener for its
        // result.
        adView.loadAd(adRequest);
    }

    /**
     * Computes an anchored adaptive banner size for the current orientation, using the screen
     * width in density-independent pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        // Pixels divided by density gives dp, and the cast truncates. For example, 1080 px at 3.0
        // gives 360, and 1080 px at 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}

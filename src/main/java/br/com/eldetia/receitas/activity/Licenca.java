package br.com.eldetia.receitas.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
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

import java.util.Calendar;

public class Licenca extends AppCompatActivity{


    private VerificaExisteConexaoInternet verificaConexaoInternet;
    private TextView txtBibliaParaAndroid;
    private TextView txt0e1;
    private TextView txtDireitosReservados;
    private TextView txtMensagem1;
    private TextView txtMensagem2;
    private TextView txtMensagem3;
    private TextView txtMensagem4;
    private TextView txtMensagem5;
    private TextView txtMensagem6;
    private TextView txtMensagem7;
    private TextView txtMensagem8;
    private TextView txtMensagem9;
    private TextView txtMensagem10;
    private TextView txtMensagem11;
    private Toolbar mToolBar;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Used only to read the "licenca" flag that decides whether the banner is requested.
     */
    private SaveLoadPref saveLoadPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verificaConexaoInternet = new VerificaExisteConexaoInternet();
        saveLoadPref = new SaveLoadPref(getApplicationContext());

        setContentView(R.layout.licenca);

        mToolBar = findViewById(R.id.tb_main);
        mToolBar.setTitle("Licenças de software livre");
        mToolBar.setTitleTextColor(getResources().getColor(R.color.branco));

        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Initialisation comes before the AdView is built and before any request is made.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        // The AdView is built in code with no size. Its size is set later in loadBanner, only when
        // an ad is actually requested.
        adContainerView.addView(adView);

        // The preference defaults to false when it was never saved, so a device that is online and
        // has no stored value gets the banner.
        if (verificaConexaoInternet.temInternet(getApplicationContext()) && !saveLoadPref.loadBoolean(getApplicationContext(),"licenca", false)){
            loadBanner();
        } else {
            // Only the AdView is hidden. The container keeps whatever space its layout gives it.
            adView.setVisibility(View.GONE);
        }

        txtBibliaParaAndroid = findViewById(R.id.txtBibliaParaAndroid);
        txt0e1 = findViewById(R.id.txt0e1);
        txtDireitosReservados = findViewById(R.id.txtDireitosReservados);
        txtMensagem1 = findViewById(R.id.txtMensagem1);
        txtMensagem2 = findViewById(R.id.txtMensagem2);
        txtMensagem3 = findViewById(R.id.txtMensagem3);
        txtMensagem4 = findViewById(R.id.txtMensagem4);
        txtMensagem5 = findViewById(R.id.txtMensagem5);
        txtMensagem6 = findViewById(R.id.txtMensagem6);
        txtMensagem7 = findViewById(R.id.txtMensagem7);
        txtMensagem8 = findViewById(R.id.txtMensagem8);
        txtMensagem9 = findViewById(R.id.txtMensagem9);
        txtMensagem10 = findViewById(R.id.txtMensagem10);
        txtMensagem11 = findViewById(R.id.txtMensagem11);

        //Pega o ano para o copyright ser atualizado sozinho
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The year comes from the device clock when onCreate runs. The text changes only when the
        // screen is created again, not while it stays open.
        txt0e1.setText(getResources().getString(R.string.txvCopyright) + " " +Integer.toString(year) +" "+ getResources().getString(R.string.txvNomeEmpresa) + ". ");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //quando for selecionado o botão Home ou seja a seta, o comando finish encerra a activity
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, including ones that are not the home arrow, so no item
        // reaches the superclass handler.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The ad pauses before the superclass pause, the reverse of onResume, where it resumes after.
     */
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Frees the AdView before the activity finishes tearing down. No ad call should follow this.
     */
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }



    /**
     * Builds a request that marks one device as a test device, then sets the adaptive size before
     * loadAd, because the Mobile Ads SDK needs the size fixed before loading.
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

    /**
     * Converts the display width from pixels to density-independent units, which the adaptive
     * banner API expects.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 1080 px at density 2.625 gives 411.43, and the cast truncates it to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}

/*
 * Lists the subgroups of one group and, when one is tapped, opens ListaReceitas for that group and
 * subgroup. onCreate reads the group code and toolbar title from the intent extras and fills the
 * adapter's list through ClienteDAO.listarSubGrupo. The banner ad view comes from the layout, and
 * onResume decides on each resume whether to load it or hide it, based on connectivity and the
 * "licenca" preference. The DAO is closed in onDestroy.
 */
package br.com.eldetia.receitas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.DAO.ClienteDAO;
import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.adaptador.ListaSubGruposAdapter;
import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.classes.VerificaExisteConexaoInternet;
import br.com.eldetia.receitas.modelo.SubGrupo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Objects;

public class ListaSubGrupos extends AppCompatActivity {
    private ListView lsvSubGrupo;
    private ClienteDAO clienteDAO;
    private ListaSubGruposAdapter adapter;
    private ArrayList<SubGrupo> lista;
    Bundle extras;
    private VerificaExisteConexaoInternet verificaConexaoInternet;
    private SaveLoadPref saveLoadPref;

    private AdView adView;
    private Toolbar mToolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listasubgrupos);

        // The extras must carry "grupo" and "descricaoGrupo"; a missing Bundle fails at the next
        // line.
        extras = getIntent().getExtras();
        //Estas linhas de commigo exibe o titulo da barra de ferramentas
        mToolBar = findViewById(R.id.tbMain);
        mToolBar.setTitle(extras.getString("descricaoGrupo"));
        mToolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolBar);


        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Inicializa o SDK Mobile Ads.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        adView = findViewById(R.id.adView);
        verificaConexaoInternet = new VerificaExisteConexaoInternet();
        saveLoadPref = new SaveLoadPref(getApplicationContext());

        clienteDAO = new ClienteDAO(this);

        lista = new ArrayList<>();
        adapter = new ListaSubGruposAdapter(this, lista);
        // Subgroups for the group code in the extras, queried once at creation.
        lista.addAll(clienteDAO.listarSubGrupo(extras.getString("grupo")));

        lsvSubGrupo = findViewById(R.id.lsvSubGrupo);
        lsvSubGrupo.setAdapter(adapter);

        lsvSubGrupo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                TextView txvSubGrupo = view.findViewById(R.id.txvSubGrupo);
                TextView txvDescricao = view.findViewById(R.id.txvDescricao);

                Intent intent = new Intent(ListaSubGrupos.this, ListaReceitas.class);
                intent.putExtra("grupo", extras.getString("grupo"));
                // The subgroup code and its description are read from the tapped row's text views;
                // ListaReceitas uses the description as its toolbar title.
                intent.putExtra("subGrupo", txvSubGrupo.getText().toString());
                intent.putExtra("descricaoGrupo", txvDescricao.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up button simply closes this screen; all items return true.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is looked up from the layout in onCreate, so it is not null by this point.
        adView.resume();


        // Checked again on every resume, so a banner is requested each time the screen returns
        // while there is a connection and the "licenca" preference is false.
        if (verificaConexaoInternet.temInternet(getApplicationContext()) && !saveLoadPref.loadBoolean(getApplicationContext(), "licenca", false)) {
            iniciarAds();
        } else {
            adView.setVisibility(View.GONE);
        }

    }

    public void iniciarAds() {
        // A plain request with no extra targeting or test settings.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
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
        // Closes the database helper opened in onCreate, after the ad view is destroyed.
        clienteDAO.fechar();
        super.onDestroy();
    }
}

/*
 * Loads one recipe by the three key extras and fills the detail views, with defaults for an empty
 * yield or time. The recipe and the DAO stay open for the screen's life so the heart toggle can
 * write through them. Each toggle updates the database, then the in-memory recipe, then the heart
 * and label.
 */
package br.com.eldetia.receitas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.DAO.ClienteDAO;
import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.modelo.Receita;

import java.util.Objects;

/**
 * Mostra a receita dos extras "grupo", "subGrupo" e "numero". Tocar no coração marca ou desmarca a
 * receita como favorita; depois de uma mudança o resultado é RESULT_OK, e a lista que abriu esta
 * tela é recarregada.
 */
public class DetalheReceita extends AppCompatActivity {
    private Toolbar mToolBar;
    private ClienteDAO clienteDAO;
    private Receita receita;
    private ImageView imgFavorito;
    private TextView txvFavorito;
    /**
     * Holds the launching Intent's extras; "grupo", "subGrupo" and "numero" must all be present.
     */
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalhereceita);

        extras = getIntent().getExtras();
        clienteDAO = new ClienteDAO(this);
        // The three strings together identify the recipe; the DAO is kept in a field so clicks can
        // reuse it.
        receita = clienteDAO.listarReceita(extras.getString("grupo"), extras.getString("subGrupo"), extras.getString("numero"));

        mToolBar = findViewById(R.id.tbMain);
        mToolBar.setTitle(receita.getNome());
        mToolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolBar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView txvNome = findViewById(R.id.txvNome);
        TextView txvIngredientes = findViewById(R.id.txvIngredientes);
        TextView txvModoPreparo = findViewById(R.id.txvModoPreparo);
        TextView txvPorcao = findViewById(R.id.txvPorcao);
        TextView txvTempo = findViewById(R.id.txvTempo);
        imgFavorito = findViewById(R.id.imgFavorito);
        txvFavorito = findViewById(R.id.txvFavorito);

        txvNome.setText(receita.getNome().toUpperCase());
        txvIngredientes.setText(receita.getIngredientes());
        txvModoPreparo.setText(receita.getModoPreparo());
        // Mesmos valores padrão da lista de receitas
        if (receita.getRendimento() != null && !receita.getRendimento().equals("")) {
            // An empty or missing yield shows "0 PORÇÕES".
            txvPorcao.setText(receita.getRendimento());
        } else {
            txvPorcao.setText("0 PORÇÕES");
        }
        if (receita.getTempo() != null && !receita.getTempo().equals("")) {
            // An empty or missing time shows "00h00".
            txvTempo.setText(receita.getTempo());
        } else {
            txvTempo.setText("00h00");
        }
        exibirFavorito();

        findViewById(R.id.lnlFavorito).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "S" turns into "N", and any other value turns into "S"; getFavorito must not be
                // null.
                String favorito = receita.getFavorito().equals("S") ? "N" : "S";
                // The database is written first, so the list reloaded by the result already sees
                // the new value.
                clienteDAO.updateFavorito(receita.getGrupo(), receita.getSubgrupo(), receita.getNumero(), favorito);
                receita.setFavorito(favorito);
                exibirFavorito();

                //Avisa a lista que a chamou para recarregar
                Intent i = new Intent();
                // The result is set on every toggle, so toggling twice still returns RESULT_OK and
                // triggers a reload.
                i.putExtra("result", 1);
                setResult(RESULT_OK, i);
            }
        });
    }

    private void exibirFavorito() {
        // Only "S" counts as favourite; "N" or any other value shows the empty heart.
        if (receita.getFavorito().equals("S")) {
            imgFavorito.setBackground(getResources().getDrawable(R.mipmap.ic_heart_favorite));
            txvFavorito.setText("ADICIONADO AOS FAVORITOS");
        } else {
            imgFavorito.setBackground(getResources().getDrawable(R.mipmap.ic_heart));
            txvFavorito.setText("NÃO FAVORITADO");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Closes the DAO that was opened in onCreate and kept for the click handler.
        clienteDAO.fechar();
        super.onDestroy();
    }
}

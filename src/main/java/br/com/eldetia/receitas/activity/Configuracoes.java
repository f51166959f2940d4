/*
 * Settings screen with one switch bound to the boolean preference "2". The switch starts from the
 * stored value, and every toggle saves the new value at once. The toolbar's up arrow closes the
 * screen.
 */
package br.com.eldetia.receitas.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.classes.SaveLoadPref;

import java.util.Objects;

/**
 * Configurações do app: "2" guarda as últimas pesquisas como sugestões (desligado por padrão).
 */
public class Configuracoes extends AppCompatActivity {
    private Toolbar mToolBar;
    private SaveLoadPref saveLoadPref;
    private SwitchCompat swtPesquisasRecentes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuracoes);
        saveLoadPref = new SaveLoadPref(getApplicationContext());

        mToolBar = findViewById(R.id.tbMain);
        mToolBar.setTitle("Configurações");
        mToolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolBar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        swtPesquisasRecentes = findViewById(R.id.swtPesquisasRecentes);
        // The stored value is applied before the listener is attached, so the initial setChecked
        // does not trigger a save.
        swtPesquisasRecentes.setChecked(saveLoadPref.loadBoolean(getApplicationContext(), "2", false));
        swtPesquisasRecentes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is saved immediately, with no confirm or undo step.
                saveLoadPref.saveBoolean(getApplicationContext(), "2", isChecked);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so any menu selection counts as handled, whether or not it
        // is home.
        return true;
    }
}

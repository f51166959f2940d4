/*
 * About screen that shows the installed versionName under a toolbar whose up arrow closes the
 * screen.
 */
package br.com.eldetia.receitas.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.R;

import java.util.Objects;

/**
 * Nome e versão do app.
 */
public class Sobre extends AppCompatActivity {
    private Toolbar mToolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobre);

        mToolBar = findViewById(R.id.tbMain);
        mToolBar.setTitle("Sobre o APP");
        mToolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolBar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        TextView txvVersao = findViewById(R.id.txvVersao);
        try {
            // Looks up this app's own package info; flags 0 are enough because only versionName is
            // read.
            txvVersao.setText("Versão " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the label is left blank instead of crashing.
            txvVersao.setText("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled.
        return true;
    }
}

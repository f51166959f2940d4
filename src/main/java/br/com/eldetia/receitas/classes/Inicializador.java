package br.com.eldetia.receitas.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import br.com.eldetia.receitas.activity.ListaGrupos;

/**
 * Caminho do splash quando o banco já está no aparelho e a versão não mudou: abre a lista de
 * grupos e fecha o splash.
 */
public class Inicializador extends AsyncTask<Void, Void, Void> {
    private Activity activity;

    public Inicializador(Activity activity, Context context) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void resultado) {
        activity.startActivity(new Intent(activity, ListaGrupos.class));
        activity.finish();
    }
}

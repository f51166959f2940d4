package br.com.eldetia.receitas.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import br.com.eldetia.receitas.DAO.ClienteDAO;
import br.com.eldetia.receitas.DAO.SQLiteHelper;
import br.com.eldetia.receitas.activity.ListaGrupos;
import br.com.eldetia.receitas.modelo.Receita;

import java.util.ArrayList;

/**
 * Copia o banco que acompanha o app (assets/Receita.db) para o aparelho, na primeira execução ou
 * quando a versão sobe, mantendo os favoritos do usuário. Depois abre a lista de grupos e fecha o
 * splash.
 */
public class Backup extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private Context context;

    public Backup(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Favoritos do banco atual; na primeira execução não há banco e a lista vem vazia.
        ClienteDAO atual = new ClienteDAO(context);
        ArrayList<Receita> favoritos = atual.listarFavorito();
        atual.fechar();

        // Apaga o banco do aparelho e copia o novo.
        new SQLiteHelper(context).getDataBase(true, true).close();

        ClienteDAO clienteDAO = new ClienteDAO(context);
        for (Receita receita : favoritos) {
            clienteDAO.updateFavorito(receita.getGrupo(), receita.getSubgrupo(), receita.getNumero(), "S");
        }
        clienteDAO.fechar();
        return null;
    }

    @Override
    protected void onPostExecute(Void resultado) {
        activity.startActivity(new Intent(activity, ListaGrupos.class));
        activity.finish();
    }
}

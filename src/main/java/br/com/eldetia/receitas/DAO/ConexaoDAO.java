/*
 * Base for the DAO classes: the constructor opens the recipe database through SQLiteHelper without
 * deleting or copying it and keeps it in db; fechar closes both, skipping null references.
 */
package br.com.eldetia.receitas.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ConexaoDAO {
    protected SQLiteDatabase db;
    protected SQLiteHelper dbHelper;

    public ConexaoDAO(Context context) {
        // Cria uma nova intância do SQLite Helper
        dbHelper = new SQLiteHelper(context);
        db = dbHelper.getDataBase(false, false);
    }

    public void fechar() {
        if (db != null) {
            db.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

}

/*
 * Serves a prebuilt Receita.db copied from the app assets to a fixed path and opened directly, so
 * onCreate and onUpgrade build nothing. getDataBase chooses between deleting and recopying,
 * copying only when the file is missing, or just opening it. If opening fails, it falls back to
 * the helper's own writable database.
 */
package br.com.eldetia.receitas.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static String DBPATH = "/data/data/br.com.eldetia.receitas/databases/";
    private static String DBNAME = "Receita.db";
    private Context context;


    public SQLiteHelper(Context context) {
        super(context, DBNAME, null, 1);
        this.context = context;

    }

    //  C Criar o banco...//
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    //  U Update...//
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private boolean checkDataBase() {
        SQLiteDatabase checkDb = null;

        try {
            String myPath = DBPATH + DBNAME;
            checkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            checkDb.close();
        } catch (Exception e) {
            // database does't exist yet.
        }

        // True only when the file opened read-write; a missing or unreadable file leaves checkDb
        // null.
        return checkDb != null;
    }

    //  Cria uma cópia do banco com as tabelas
    private void createDataBase() throws Exception {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            //do nothing
        } else {
            this.getReadableDatabase();

            try {
                copyDatabase();
                dbExist = checkDataBase();
            } catch (Exception e) {
                // Rethrown as Error, which the catch of Exception in getDataBase does not catch,
                // so a failed copy reaches the caller.
                throw new Error(e.getMessage());
            }
        }
    }

    //  Cria uma cópia do banco no celular
    private void copyDatabase() throws IOException {
        String outFileName = DBPATH + DBNAME;
        OutputStream myOutput = new FileOutputStream(outFileName);

        InputStream myInput = context.getAssets().open("Receita.db");

        byte[] buffer = new byte[1024];
        int length;
        // Copies 1024 bytes at a time until read returns -1 at end of stream, overwriting any file
        // already at the path.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myInput.close();
        myOutput.flush();
        myOutput.close();

    }

    //  C Criar o banco...//
    public SQLiteDatabase getDataBase(Boolean excluir, Boolean criar) {
        String path = DBPATH + DBNAME;
        try {
            if (excluir) {
                excluirDB(path);
                createDataBase();
            } else if (criar) {
                createDataBase();
            }

            // When excluir and criar are both false, as ConexaoDAO passes them, no copy is made
            // and the existing file is opened as it is.
            return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            return this.getWritableDatabase();
        }
    }

    public void excluirDB(String path) {
        context.deleteDatabase(path);
    }

}

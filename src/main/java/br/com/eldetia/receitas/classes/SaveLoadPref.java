/*
 * Thin wrapper over one private SharedPreferences file. Each load returns the given default when
 * the key is absent, and each save takes effect through apply.
 */
package br.com.eldetia.receitas.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Guarda e lê as preferências do app (versão "1000", "licenca", "2" das pesquisas recentes...)
 * no arquivo de SharedPreferences do app.
 */
public class SaveLoadPref {
    /**
     * All keys share this one file name.
     */
    private static final String ARQUIVO = "receitas";

    /**
     * The context is not kept; every method takes its own context.
     */
    public SaveLoadPref(Context context) {
    }

    /**
     * Fetches the preferences on each call instead of caching them in a field.
     */
    private SharedPreferences preferencias(Context context) {
        return context.getSharedPreferences(ARQUIVO, Context.MODE_PRIVATE);
    }

    /**
     * Returns a boxed Integer, which is never null because a default is always passed.
     */
    public Integer loadInteger(Context context, String chave, int padrao) {
        return preferencias(context).getInt(chave, padrao);
    }

    public void saveInteger(Context context, String chave, int valor) {
        // apply updates memory at once and writes to disk in the background, so a later load in
        // the same process sees the value.
        preferencias(context).edit().putInt(chave, valor).apply();
    }

    public boolean loadBoolean(Context context, String chave, boolean padrao) {
        return preferencias(context).getBoolean(chave, padrao);
    }

    public void saveBoolean(Context context, String chave, boolean valor) {
        preferencias(context).edit().putBoolean(chave, valor).apply();
    }

    public String loadString(Context context, String chave, String padrao) {
        return preferencias(context).getString(chave, padrao);
    }
}

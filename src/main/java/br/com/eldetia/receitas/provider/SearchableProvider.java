package br.com.eldetia.receitas.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Guarda as últimas pesquisas mostradas como sugestões no SearchView (xml/searchable).
 */
public class SearchableProvider extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "br.com.eldetia.receitas.provider.SearchableProvider";
    public static final int MODE = DATABASE_MODE_QUERIES;

    public SearchableProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}

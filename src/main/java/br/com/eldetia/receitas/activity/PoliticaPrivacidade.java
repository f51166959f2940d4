/*
 * Shows the privacy policy text from a string resource and bolds fixed character ranges in it. The
 * set of ranges is chosen by the stored "idioma" preference: "en", "es", or any other value, with
 * "pt" as the default when none is saved. Each range is a hard-coded offset into the text for that
 * language, so any edit to a policy string means recomputing its offsets. setSpan throws
 * IndexOutOfBoundsException when an end passes the text length. The toolbar's up arrow closes the
 * screen.
 */
package br.com.eldetia.receitas.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.classes.SaveLoadPref;

//Herda de AppCompatActivity
public class PoliticaPrivacidade  extends AppCompatActivity{
    private Toolbar mToolBar;
    private TextView txvPoliticaPrivacidade;
    private SaveLoadPref saveLoadPref;
    private LinearLayout rltFundo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used only to read the "idioma" preference below.
        saveLoadPref = new SaveLoadPref(getApplicationContext());
        //Seta layout XML como view principal
        setContentView(R.layout.politicaprivacidade);

        mToolBar = findViewById(R.id.tbMain);
        mToolBar.setTitle(getResources().getString(R.string.politicaPrivacidade));
        mToolBar.setTitleTextColor(getResources().getColor(R.color.branco));
        setSupportActionBar(mToolBar);
        // After setSupportActionBar this returns the action bar backed by mToolBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        //Layout de fundo
        rltFundo = findViewById(R.id.rltFundo);

        txvPoliticaPrivacidade = findViewById(R.id.txvTextoPoliticaPrivacidade);
        // The text comes from the resource that matches the device locale, while the ranges come
        // from the stored preference. The offsets line up only when both select the same language.
        SpannableString ss = new SpannableString(getResources().getString(R.string.textoPoliticaPrivacidade));
        // A missing preference reads as "pt" and falls through to the final branch; the value is
        // read again for the "es" test.
        if (saveLoadPref.loadString(getApplicationContext(), "idioma", "pt").equals("en")) {
            // Spans are start-inclusive and end-exclusive, so 1 to 24 bolds the 23 characters from
            // index 1, skipping the first character. A flag of 0 sets no special span behaviour.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1, 24, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1053, 1091, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1093, 1111, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1960, 1967, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2177, 2188, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2395, 2421, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2730, 2786, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2876, 2936, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 3404, 3420, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 3851, 3885, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4161, 4225, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4228, 4244, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4626, 4685, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4921, 4952, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 5183, 5228, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 5420, 5436, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 6128, 6161, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 6729, 6766, 0);
            // This span starts where the previous one ends, so together they bold one run of 64
            // characters, from 6729 to 6793.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 6766, 6793, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 7005, 7020, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 7914, 7920, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 8037, 8051, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 8114, 8154, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 8353, 8385, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 8814, 8834, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 8914, 8924, 0);
            // The largest English end offset, so the English text must be at least 8992 characters
            // long.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 8971, 8992, 0);
        } else if (saveLoadPref.loadString(getApplicationContext(), "idioma", "pt").equals("es")) {
            // Spanish ranges; like the others, they assume the text resolved above is the Spanish
            // one.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1, 27, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1212, 1258, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1260, 1284, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2300, 2305, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2555, 2578, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2816, 2847, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 3216, 3280, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 3379, 3436, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 3965, 3993, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4518, 4562, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4885, 4960, 0);
            // This span starts where the previous one ends, so 4885 to 4978 is bolded as a single
            // run.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4960, 4978, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 5414, 5478, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 5725, 5766, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 6024, 6072, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 6283, 6315, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 7078, 7120, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 7819, 7857, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 7858, 7886, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 8145, 8161, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 9178, 9189, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 9340, 9364, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 9440, 9485, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 9734, 9773, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 10281, 10296, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 10396, 10405, 0);
            // The largest Spanish end offset, so the Spanish text must be at least 10501
            // characters long.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 10477, 10501, 0);
        } else {
            // Used for "pt" and for any value other than "en" or "es".
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1, 25, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1175, 1217, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1220, 1244, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2213, 2218, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2471, 2493, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2721, 2747, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 3094, 3156, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 3254, 3305, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 3832, 3851, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4360, 4401, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4700, 4762, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 4764, 4778, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 5196, 5255, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 5497, 5529, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 5777, 5822, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 6019, 6046, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 6835, 6876, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 7540, 7574, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 7577, 7604, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 7868, 7883, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 8836, 8844, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 8988, 9007, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 9076, 9124, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 9363, 9404, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 9897, 9915, 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 10009, 10018, 0);
            // The largest end offset in this branch, so the text must reach at least 10109
            // characters.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 10087, 10109, 0);
        }
        // Passing the SpannableString keeps the bold spans in the displayed text.
        txvPoliticaPrivacidade.setText(ss);
    }

    /*
    Método para tratar eventos de seleção no Menu (neste caso, um botão na ActionBar)
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections count as handled.
        return true;
    }
}

package br.com.eldetia.receitas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ListView;
import android.widget.TextView;

import br.com.eldetia.receitas.activity.Configuracoes;
import br.com.eldetia.receitas.activity.Licenca;
import br.com.eldetia.receitas.activity.ListaFavoritos;
import br.com.eldetia.receitas.activity.ListaGrupos;
import br.com.eldetia.receitas.activity.Mais;
import br.com.eldetia.receitas.activity.PoliticaPrivacidade;
import br.com.eldetia.receitas.activity.Sobre;

import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Calendar;

/**
 * Drives the side menu of ListaGrupos through TesteApp.clicarMenuLateral, which takes the position
 * the drawer library reports to the app. Items that open screens are checked by the class in the
 * next started intent, and the rating and contact items by intent action and data. Sharing goes
 * through a chooser dialog whose apps are registered in Robolectric's package manager. The
 * information screens are opened with abrir and their text checked. iconeDoItem reads the drawer's
 * own adapter to learn which icon resource an item shows.
 */
public class MenuLateralTest extends TesteApp {

    @Test
    public void cadaItemAbreSuaTelaETrocaOIcone() throws Exception {
        ListaGrupos grupos = iniciarApp();
        // Pairs of menu position and the activity class that item starts; positions 7, 8 and 9 are
        // checked separately below.
        Object[][] telas = {{1, ListaFavoritos.class}, {5, Configuracoes.class}, {11, Sobre.class},
                {12, PoliticaPrivacidade.class}, {13, Licenca.class}, {14, Mais.class}};
        for (Object[] tela : telas) {
            clicarMenuLateral(grupos, (Integer) tela[0]);
            // getNextStartedActivity removes the intent from the queue, so each pass of the loop
            // sees only the activity started by its own click.
            assertEquals(((Class<?>) tela[1]).getName(), shadowOf(grupos).getNextStartedActivity().getComponent().getClassName());
        }

        clicarMenuLateral(grupos, 8);
        Intent avaliar = shadowOf(grupos).getNextStartedActivity();
        // The rating item opens the app's store page, found by its package name, with a view
        // intent.
        assertEquals(Intent.ACTION_VIEW, avaliar.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=br.com.eldetia.receitas", avaliar.getDataString());

        clicarMenuLateral(grupos, 9);
        Intent contato = shadowOf(grupos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, contato.getAction());
        assertEquals("mailto", contato.getData().getScheme());
        // The contact item sends a mailto intent whose subject carries the app's name.
        assertTrue(contato.getDataString().contains("subject=Receitas em Geral"));

        // Item 9, tapped last, now shows its selected icon, while item 14, tapped earlier in the
        // loop, is back to its normal icon, as is the never-tapped item 0.
        assertEquals(R.mipmap.ic_email2_selected, iconeDoItem(grupos, 9));
        assertEquals(R.mipmap.ic_mais, iconeDoItem(grupos, 14));
        assertEquals(R.mipmap.ic_book, iconeDoItem(grupos, 0));
    }

    @Test
    public void compartilharEnviaAMensagemAoAppEscolhido() throws Exception {
        ListaGrupos grupos = iniciarApp();
        // Robolectric's package manager starts with no app that answers ACTION_SEND for
        // text/plain. Two are therefore registered: a generic one, and one whose package the app
        // does not publish to, as the end of the test shows.
        ShadowPackageManager pm = shadowOf(grupos.getPackageManager());
        ComponentName mensagens = new ComponentName("org.exemplo.mensagens", "org.exemplo.mensagens.Enviar");
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.Compartilhar");
        IntentFilter texto = new IntentFilter(Intent.ACTION_SEND);
        texto.addDataType("text/plain");
        for (ComponentName app : new ComponentName[]{mensagens, facebook}) {
            pm.addActivityIfNotPresent(app);
            pm.addIntentFilterForActivity(app, texto);
        }

        clicarMenuLateral(grupos, 7);
        ListView opcoes = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // The dialog shows one row per registered app. The test does not rely on their order,
        // hence posicaoDoApp.
        assertEquals(2, opcoes.getAdapter().getCount());
        int posicao = posicaoDoApp(opcoes, "org.exemplo.mensagens");
        TextView nome = opcoes.getAdapter().getView(posicao, null, opcoes).findViewById(R.id.shareName);
        assertFalse(nome.getText().toString().isEmpty());
        clicar(opcoes, posicao);
        Intent enviado = shadowOf(grupos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, enviado.getAction());
        assertEquals(mensagens, enviado.getComponent());
        // The chosen app gets a send intent aimed at its component, and the text carries the app's
        // store link.
        assertTrue(enviado.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=br.com.eldetia.receitas"));

        clicarMenuLateral(grupos, 7);
        opcoes = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        clicar(opcoes, posicaoDoApp(opcoes, "com.facebook.katana"));
        // Choosing the second package is expected to end in a Snackbar saying it could not
        // publish.
        assertEquals("Não foi possível publicar!", textoSnackbar(grupos));
    }

    @Test
    public void telasDeInformacao() throws Exception {
        ListaGrupos grupos = iniciarApp();

        clicarMenuLateral(grupos, 11);
        Sobre sobre = abrir(grupos, Sobre.class);
        assertEquals("Versão 1.0", ((TextView) sobre.findViewById(R.id.txvVersao)).getText().toString());

        clicarMenuLateral(grupos, 12);
        PoliticaPrivacidade politica = abrir(grupos, PoliticaPrivacidade.class);
        Spanned texto = (Spanned) ((TextView) politica.findViewById(R.id.txvTextoPoliticaPrivacidade)).getText();
        StyleSpan[] negritos = texto.getSpans(0, texto.length(), StyleSpan.class);
        // The privacy text is expected to hold 27 bold spans, one per heading.
        assertEquals(27, negritos.length);
        for (StyleSpan negrito : negritos) {
            assertEquals(Typeface.BOLD, negrito.getStyle());
            // Cada negrito é um título inteiro: começa numa linha e termina no fim dela (ou no ':').
            int inicio = texto.getSpanStart(negrito);
            int fim = texto.getSpanEnd(negrito);
            // Each span must start right after a line break, so a span starting at offset 0 would
            // make charAt(-1) throw and fail the test.
            assertEquals('\n', texto.charAt(inicio - 1));
            // The length check comes first because a span ending at the very end of the text would
            // put charAt out of range.
            assertTrue(fim == texto.length() || "\n:".indexOf(texto.charAt(fim)) >= 0);
        }

        clicarMenuLateral(grupos, 13);
        Licenca licenca = abrir(grupos, Licenca.class);
        String copyright = ((TextView) licenca.findViewById(R.id.txt0e1)).getText().toString();
        assertTrue(copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        clicarMenuLateral(grupos, 14);
        Mais mais = abrir(grupos, Mais.class);
        // layoutProduto8 is one of the product entries on the Mais screen; tapping it opens its
        // link with a view intent.
        mais.findViewById(R.id.layoutProduto8).performClick();
        Intent link = shadowOf(mais).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://bit.ly/kitlowcarbAPP"), link.getData());
    }

    /**
     * Finds the drawer ListView and header offset the same way clicarMenuLateral does, then asks
     * Robolectric which resource id created the item's icon drawable.
     */
    private static int iconeDoItem(ListaGrupos grupos, int posicao) {
        ListView lista = procurar(grupos.findViewById(com.mikepenz.materialdrawer.R.id.slider_layout), ListView.class);
        SecondaryDrawerItem item = (SecondaryDrawerItem) lista.getAdapter().getItem(posicao + lista.getHeaderViewsCount());
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /**
     * Returns the row whose ResolveInfo carries the given package, or -1 when no row matches.
     */
    private static int posicaoDoApp(ListView opcoes, String pacote) {
        for (int i = 0; i < opcoes.getAdapter().getCount(); i++) {
            if (((ResolveInfo) opcoes.getAdapter().getItem(i)).activityInfo.packageName.equals(pacote)) {
                return i;
            }
        }
        return -1;
    }
}

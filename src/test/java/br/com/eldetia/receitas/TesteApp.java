package br.com.eldetia.receitas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.eldetia.receitas.activity.ListaGrupos;
import br.com.eldetia.receitas.activity.Splash;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Base dos testes: cria a pasta de bancos que o aparelho teria, apaga o banco entre os testes e
 * inicia o app pelo Splash como o Android faria.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {
    protected static final File BANCO = new File("/data/data/br.com.eldetia.receitas/databases/Receita.db");

    @Before
    public void prepararAparelho() {
        BANCO.getParentFile().mkdirs();
        BANCO.delete();
    }

    @After
    public void limpar() {
        BANCO.delete();
        BillingClient.limparComprasDeTeste();
    }

    /** Roda o Splash até ele abrir a próxima tela e devolve o intent que ele iniciou. */
    public static Intent rodarSplash() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent proxima = null;
        for (int i = 0; i < 200 && proxima == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            proxima = shadowOf(splash).getNextStartedActivity();
        }
        return proxima;
    }

    /** Inicia o app pelo Splash e abre a tela que ele pediu (ListaGrupos). */
    public static ListaGrupos iniciarApp() throws InterruptedException {
        ActivityController<ListaGrupos> controller = Robolectric.buildActivity(ListaGrupos.class, rodarSplash()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Abre a tela que a activity iniciou por último. */
    public static <T extends Activity> T abrir(Activity origem, Class<T> tela) {
        Intent intent = shadowOf(origem).getNextStartedActivity();
        org.junit.Assert.assertEquals(tela.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(tela, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Toca na linha da lista como o usuário faria. */
    public static void clicar(ListView lista, int posicao) {
        View linha = lista.getAdapter().getView(posicao, null, lista);
        lista.performItemClick(linha, posicao, lista.getAdapter().getItemId(posicao));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Toca no item do menu lateral na posição que a biblioteca informa ao app (0 a 14). */
    public static void clicarMenuLateral(Activity activity, int posicao) {
        ListView lista = procurar(activity.findViewById(com.mikepenz.materialdrawer.R.id.slider_layout), ListView.class);
        clicar(lista, posicao + lista.getHeaderViewsCount());
    }

    /** Toca num botão do último diálogo aberto (DialogInterface.BUTTON_POSITIVE...). */
    public static void responderDialogo(int botao) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texto do Snackbar mostrado na tela, ou null. */
    public static String textoSnackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView texto = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return texto == null ? null : texto.getText().toString();
    }

    public static <T extends View> T procurar(View raiz, Class<T> tipo) {
        if (tipo.isInstance(raiz)) {
            return tipo.cast(raiz);
        }
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                T achado = procurar(((ViewGroup) raiz).getChildAt(i), tipo);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }
}

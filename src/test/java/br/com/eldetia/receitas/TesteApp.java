package br.com.eldetia.receitas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import br.com.eldetia.receitas.activity.ListaGrupos;
import br.com.eldetia.receitas.activity.Splash;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Base dos testes: cria a pasta do app que o aparelho teria, apaga o banco entre os testes e
 * inicia o app pelo Splash como o Android faria.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {
    protected static final File PASTA_APP = new File("/data/data/br.com.eldetia.receitas");
    protected static final File BANCO = new File(PASTA_APP, "databasesReceita.db");

    @Before
    public void prepararAparelho() {
        PASTA_APP.mkdirs();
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
}

/*
 * Robolectric tests of the ad banner and of the "licenca" preference. They cover a side-menu tap
 * with no purchase, a one-time purchase found at startup, a subscription delivered through
 * onPurchasesUpdated, and startup with no active network.
 */
package br.com.eldetia.receitas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import br.com.eldetia.receitas.activity.ListaGrupos;
import br.com.eldetia.receitas.activity.ListaSubGrupos;
import br.com.eldetia.receitas.classes.SaveLoadPref;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class AnunciosTest extends TesteApp {

    /**
     * The same application context is used to read preferences and to reach the connectivity
     * service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void removerAnunciosSemPagamentoMantemOBanner() throws Exception {
        ListaGrupos grupos = iniciarApp();
        assertEquals(View.VISIBLE, banner(grupos).getVisibility());

        // Picks side-menu entry 3 with no purchase recorded; the licence must stay false and the
        // banner visible.
        clicarMenuLateral(grupos, 3);

        assertFalse(licenca());
        assertEquals(View.VISIBLE, banner(grupos).getVisibility());
    }

    @Test
    public void compraFeitaEscondeOBannerESalvaALicenca() throws Exception {
        // The purchase is registered before startup so it is already known when the list opens.
        BillingClient.adicionarCompraDeTeste(new Purchase("remover_ads", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED, "compra-1"));

        ListaGrupos grupos = iniciarApp();

        assertTrue(licenca());
        assertEquals(View.GONE, banner(grupos).getVisibility());
        // Opening the first group shows that the hidden banner also holds in the subgroup screen.
        clicar(grupos.findViewById(R.id.lsvGrupo), 0);
        ListaSubGrupos subGrupos = abrir(grupos, ListaSubGrupos.class);
        assertEquals(View.GONE, subGrupos.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void assinaturaConcluidaAgradeceEEscondeOBanner() throws Exception {
        ListaGrupos grupos = iniciarApp();
        Purchase assinatura = new Purchase("inscricao_receita", BillingClient.SkuType.SUBS, Purchase.PurchaseState.PURCHASED, "compra-2");
        BillingClient.adicionarCompraDeTeste(assinatura);

        // The listener is called directly, and then the main looper is idled so the work it posts,
        // such as the snackbar, runs before the asserts.
        grupos.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(assinatura));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Obrigado por contribuir", textoSnackbar(grupos));
        // The subscription must also be acknowledged, not only turned into a licence.
        assertTrue(assinatura.isAcknowledged());
        assertTrue(licenca());
        assertEquals(View.GONE, banner(grupos).getVisibility());
    }

    @Test
    public void semInternetNaoHaBanner() throws Exception {
        Intent abrir = rodarSplash();
        // The active network is removed after the splash but before the list is built, so the
        // check in onCreate sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ListaGrupos grupos = Robolectric.buildActivity(ListaGrupos.class, abrir).setup().get();

        assertEquals(View.GONE, banner(grupos).getVisibility());
    }

    private boolean licenca() {
        // Reads "licenca" with the default false, so an unset key reads as no licence.
        return new SaveLoadPref(context).loadBoolean(context, "licenca", false);
    }

    private static View banner(ListaGrupos grupos) {
        // The banner is whatever view was added first to ad_view_container.
        return ((FrameLayout) grupos.findViewById(R.id.ad_view_container)).getChildAt(0);
    }
}

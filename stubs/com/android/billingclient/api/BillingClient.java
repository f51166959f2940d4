/*
 * Substituto (stand-in) da Google Play Billing Library, que não é servida aqui: só os membros que
 * o app chama. Não há loja: nada é pago, e só a chamada de um teste registra uma compra.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> comprasDeTeste = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler principal = new Handler(Looper.getMainLooper());
    private boolean pronto;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Só para testes: registra uma compra já feita, que queryPurchases passa a devolver. */
    public static void adicionarCompraDeTeste(Purchase compra) {
        comprasDeTeste.add(compra);
    }

    /** Só para testes: volta ao estado sem compras. */
    public static void limparComprasDeTeste() {
        comprasDeTeste.clear();
    }

    /**
     * In this stub the context is ignored and build() accepts a null listener, unlike the library,
     * which rejects a missing listener.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** Como na biblioteca, as respostas chegam depois, na thread principal. */
    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always reports OK here without contacting Google Play, unlike the library, whose
        // result depends on the Play service.
        principal.post(new Runnable() {
            @Override
            public void run() {
                pronto = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return pronto;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> detalhes = new ArrayList<>();
        // Every requested SKU gets details here, unlike the library, which returns only products
        // Google Play knows.
        for (String sku : params.skus) {
            detalhes.add(new SkuDetails(sku));
        }
        principal.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), detalhes);
            }
        });
    }

    /**
     * Returns only purchases added through adicionarCompraDeTeste, never any from a Play account.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> compras = new ArrayList<>();
        for (Purchase compra : comprasDeTeste) {
            if (compra.getType().equals(skuType)) {
                compras.add(compra);
            }
        }
        return new Purchase.PurchasesResult(compras);
    }

    /** Não há loja para pagar: o fluxo termina sem compra. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult resultado = new BillingResult(params.skuDetails == null
                ? BillingResponseCode.DEVELOPER_ERROR : BillingResponseCode.BILLING_UNAVAILABLE);
        principal.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(resultado, null);
            }
        });
        return resultado;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase compra : comprasDeTeste) {
            if (compra.getPurchaseToken().equals(params.purchaseToken)) {
                compra.acknowledged = true;
            }
        }
        principal.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }
}

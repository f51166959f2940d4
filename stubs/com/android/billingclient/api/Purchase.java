/*
 * Substituto (stand-in) da Google Play Billing Library, que não é servida aqui: só os membros que
 * o app chama. Não há loja: nada é pago, e só a chamada de um teste registra uma compra.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;
    private final String type;
    private final int purchaseState;
    private final String purchaseToken;
    boolean acknowledged;

    /** Só um teste cria compras (BillingClient.adicionarCompraDeTeste). */
    public Purchase(String sku, String type, int purchaseState, String purchaseToken) {
        this.sku = sku;
        this.type = type;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    String getType() {
        return type;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}

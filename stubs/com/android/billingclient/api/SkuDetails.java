/*
 * Substituto (stand-in) da Google Play Billing Library, que não é servida aqui: só os membros que
 * o app chama. Não há loja: nada é pago, e só a chamada de um teste registra uma compra.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

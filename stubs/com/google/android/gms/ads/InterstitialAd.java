/*
 * Substituto (stand-in) do Google Mobile Ads SDK, que não é servido aqui: só os membros que o app
 * chama. Não há rede de anúncios, então nada é carregado de fato.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Nunca é carregado aqui, então nunca é mostrado. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

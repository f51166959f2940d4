/*
 * Substituto (stand-in) do Google Mobile Ads SDK, que não é servido aqui: só os membros que o app
 * chama. Não há rede de anúncios, então nada é carregado de fato.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Faixa na largura pedida (dp), com a altura de um banner: 50 dp, ou 90 dp em telas largas. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width >= 728 ? 90 : 50);
    }
}

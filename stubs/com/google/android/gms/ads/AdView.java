/*
 * Substituto (stand-in) do Google Mobile Ads SDK, que não é servido aqui: só os membros que o app
 * chama. Não há rede de anúncios, então nada é carregado de fato.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Um View de verdade, criado em código ou num layout; fica vazio, pois não há anúncio. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

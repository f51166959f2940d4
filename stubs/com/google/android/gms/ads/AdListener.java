/*
 * Substituto (stand-in) do Google Mobile Ads SDK, que não é servido aqui: só os membros que o app
 * chama. Não há rede de anúncios, então nada é carregado de fato.
 */
package com.google.android.gms.ads;

/** Avisos de um anúncio; aqui nenhum anúncio carrega, então nenhum aviso chega. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}

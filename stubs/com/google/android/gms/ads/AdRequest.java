/*
 * Substituto (stand-in) do Google Mobile Ads SDK, que não é servido aqui: só os membros que o app
 * chama. Não há rede de anúncios, então nada é carregado de fato.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

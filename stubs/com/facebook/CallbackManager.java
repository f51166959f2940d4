/*
 * Substituto (stand-in) do Facebook SDK de compartilhamento: só os membros que o app chama. Não
 * há serviço do Facebook aqui, então uma publicação termina em erro.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Resultado da tela do Facebook; sem o serviço, nenhuma tela dele abre e nada é tratado. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}

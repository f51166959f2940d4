/*
 * Substituto (stand-in) do Facebook SDK de compartilhamento: só os membros que o app chama. Não
 * há serviço do Facebook aqui, então uma publicação termina em erro.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

/*
 * Substituto (stand-in) do Facebook SDK de compartilhamento: só os membros que o app chama. Não
 * há serviço do Facebook aqui, então uma publicação termina em erro.
 */
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}

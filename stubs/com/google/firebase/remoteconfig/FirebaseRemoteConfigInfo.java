/*
 * Substituto (stand-in) do Firebase Remote Config, que não é servido aqui: só os membros que o app
 * chama. Não há servidor: fetch termina sem sucesso e os valores são os padrões do XML.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}

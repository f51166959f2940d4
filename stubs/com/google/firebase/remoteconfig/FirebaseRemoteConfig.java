/*
 * Substituto (stand-in) do Firebase Remote Config, que não é servido aqui: só os membros que o app
 * chama. Não há servidor: fetch termina sem sucesso e os valores são os padrões do XML.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instancia;

    private final Map<String, String> padroes = new HashMap<>();
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instancia == null) {
            instancia = new FirebaseRemoteConfig();
        }
        return instancia;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    /** Lê um XML &lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;... dos recursos do app. */
    public void setDefaults(int resourceId) {
        try (XmlResourceParser xml = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null;
            String chave = null;
            for (int evento = xml.getEventType(); evento != XmlPullParser.END_DOCUMENT; evento = xml.next()) {
                if (evento == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (evento == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (evento == XmlPullParser.TEXT && "key".equals(tag)) {
                    chave = xml.getText().trim();
                } else if (evento == XmlPullParser.TEXT && "value".equals(tag)) {
                    padroes.put(chave, xml.getText().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("XML de padrões inválido", e);
        }
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    /** Não há servidor de configuração alcançável aqui. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new Exception("Servidor do Remote Config indisponível"));
    }

    /** Nada foi buscado, então não há valores novos a ativar. */
    public boolean activateFetched() {
        return false;
    }

    public boolean getBoolean(String key) {
        String valor = padroes.get(key);
        return valor != null && valor.matches("(?i)1|true|t|yes|y|on");
    }
}

/*
 * Substituto (stand-in) do Facebook SDK de compartilhamento: só os membros que o app chama. Não
 * há serviço do Facebook aqui, então uma publicação termina em erro.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private Uri contentUrl;
    private String quote;
    private ShareHashtag shareHashtag;

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            content.shareHashtag = shareHashtag;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}

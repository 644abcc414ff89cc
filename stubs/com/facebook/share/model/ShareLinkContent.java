/*
 * Makes a plain-text send intent whose text is the quote and a newline, then the link, then the
 * hashtag.
 */
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

/** Stand-in for the Facebook share SDK's {@code ShareLinkContent}: a feed post of a link with a quote. */
public class ShareLinkContent extends ShareContent {
    private String quote;
    private Uri contentUrl;

    @Override
    public Intent toIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (quote == null ? "" : quote + "\n") + contentUrl + hashtagText());
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setShareHashtag(ShareHashtag hashtag) {
            content.hashtag = hashtag;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}

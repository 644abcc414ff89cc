/*
 * Makes a Facebook stories intent with the background image as its data and the link as
 * content_url.
 */
package com.facebook.share.model;

import android.content.Intent;

/** Stand-in for the Facebook share SDK's {@code ShareStoryContent}: a story with a background image and a link. */
public class ShareStoryContent extends ShareContent {
    private SharePhoto backgroundAsset;
    private String attributionLink;

    @Override
    public Intent toIntent() {
        return new Intent("com.facebook.stories.ADD_TO_STORY")
                .setDataAndType(backgroundAsset.imageUrl, "image/*")
                .putExtra("content_url", attributionLink)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static class Builder {
        private final ShareStoryContent content = new ShareStoryContent();

        public Builder setBackgroundAsset(SharePhoto photo) {
            content.backgroundAsset = photo;
            return this;
        }

        public Builder setAttributionLink(String link) {
            content.attributionLink = link;
            return this;
        }

        public ShareStoryContent build() {
            return content;
        }
    }
}

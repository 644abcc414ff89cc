/*
 * Sends every added photo URI in one multiple-send image intent, with the trimmed hashtag as its
 * text.
 */
package com.facebook.share.model;

import android.content.Intent;

import java.util.ArrayList;

/** Stand-in for the Facebook share SDK's {@code SharePhotoContent}: a feed post of photos. */
public class SharePhotoContent extends ShareContent {
    private final ArrayList<android.net.Uri> photos = new ArrayList<>();

    @Override
    public Intent toIntent() {
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos)
                .putExtra(Intent.EXTRA_TEXT, hashtagText().trim())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo.imageUrl);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            content.hashtag = hashtag;
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}

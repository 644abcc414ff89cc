package com.facebook.share.model;

import android.content.Intent;

/**
 * Stand-in for the Facebook share SDK's {@code ShareContent} (com.facebook.android:facebook-share). The real SDK needs
 * the app's Facebook app id and client token and its facebook-core, which the project stands in for; here each
 * content becomes the intent that hands it to the Facebook app.
 */
public abstract class ShareContent {
    ShareHashtag hashtag;

    public abstract Intent toIntent();

    String hashtagText() {
        return hashtag == null ? "" : " " + hashtag.getHashtag();
    }
}

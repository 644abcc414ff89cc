package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stand-in for {@code ShortDynamicLink}: the short link built for a dynamic link. */
public interface ShortDynamicLink {

    Uri getShortLink();

    /** Path lengths of the short link: 17 characters (UNGUESSABLE) or 4 (SHORT). */
    interface Suffix {
        int UNGUESSABLE = 1;
        int SHORT = 2;
    }
}

/*
 * Hands a URL to whichever app handles a view intent for it, and does nothing for a null context
 * or a blank URL.
 */
package app.account;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import logging.Logger;

/**
 * Opens a web link in the browser (or the app that handles it).
 */
public class LinkOpener {

    public static void open(Context context, String url) {
        if (context == null || StringUtils.isBlank(url)) {
            return;
        }
        // NEW_TASK lets a non-activity context start the activity. Surrounding spaces are trimmed
        // before parsing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e, "No app opens " + url);
        }
    }
}

package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook share SDK's {@code ShareDialog} (see ShareContent): it can show a content when the
 * Facebook app takes its intent, and shows it by handing the intent to that app.
 */
public class ShareDialog {
    static final String FACEBOOK_APP = "com.facebook.katana";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareContent content) {
        return intentFor(content).resolveActivity(activity.getPackageManager()) != null;
    }

    public static void show(Activity activity, ShareContent content) {
        if (new ShareDialog(activity).canShow(content)) {
            activity.startActivity(intentFor(content));
        }
    }

    private static Intent intentFor(ShareContent content) {
        return content.toIntent().setPackage(FACEBOOK_APP);
    }
}

/*
 * Unlike the real SDK's screen, which shows a loaded ad creative, this shows only a fixed
 * placeholder, so onAdClicked never fires; the shown and impression callbacks fire together when
 * it is created, and dismissal fires once when it finishes.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' full-screen ad screen: a plain placeholder ("Ad") with a Close button.
 * Showing it fires the shown and impression callbacks; closing it fires the ad's close callbacks (the reward,
 * for a rewarded ad, then the dismissal).
 */
public class AdActivity extends Activity {

    static final String EXTRA_AD = "com.google.android.gms.ads.AD";

    /** A full-screen ad that this screen shows. */
    public abstract static class FullScreenAd {
        private FullScreenContentCallback callback;

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        protected void onClosed() {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        }

        protected void present(Activity activity) {
            int id = ++lastId;
            SHOWN.put(id, this);
            activity.startActivity(new Intent(activity, AdActivity.class).putExtra(EXTRA_AD, id));
        }
    }

    private static final Map<Integer, FullScreenAd> SHOWN = new HashMap<>();
    private static int lastId;

    private FullScreenAd ad;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(EXTRA_AD, 0);
        ad = SHOWN.get(id);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.DKGRAY);
        TextView label = new TextView(this);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        layout.addView(label);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);
        if (ad != null && ad.callback != null) {
            ad.callback.onAdShowedFullScreenContent();
            ad.callback.onAdImpression();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && SHOWN.remove(id) != null) {
            ad.onClosed();
        }
    }
}

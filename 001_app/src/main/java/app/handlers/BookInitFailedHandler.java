package app.handlers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.account.CrashReporter;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import com.evlevo.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Called by the e-book reader when the shot it was given can't be opened: the failure is logged to
 * Crashlytics (beside the keys ShotReader set for this book) and to analytics as a text shot that
 * could not be loaded, and the user is told.
 */
public class BookInitFailedHandler implements com.gallelio.BookInitFailedHandler {
    private final String title;
    private final String shotType;

    public BookInitFailedHandler(String title, String shotType) {
        this.title = title;
        this.shotType = shotType;
    }

    @Override
    public void onBookInitFailure(Context context) {
        CrashReporter.logMessage(Log.ERROR, "EpubReader", "Cannot open the " + shotType + " of " + title);
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.ITEM_NAME, title);
        params.put(AnalyticsParam.SHOT_TYPE, shotType);
        Analytics.getInstance().trackEventWithParams(context, AnalyticsEvent.ERROR_NO_TEXT, params);
        Toast.makeText(context, R.string.reader_book_failed, Toast.LENGTH_LONG).show();
    }
}

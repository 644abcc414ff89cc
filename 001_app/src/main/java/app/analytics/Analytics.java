/*
 * Sends analytics events to Firebase Analytics and Amplitude, and on one path also to the Facebook
 * App Events logger. Callers name an event by an AnalyticsEvent constant or by a raw string, with
 * parameters keyed either by AnalyticsParam or by plain strings. Each call converts the map afresh
 * into a Bundle for Firebase and Facebook and a JSONObject for Amplitude. Most raw-name paths
 * first pass through eventString, so a constant's identifier is swapped for its event string. The
 * only state is the lazily built singleton.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;
import com.amplitude.api.Amplitude;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

    /**
     * Built on the first getInstance call; the class has no other fields, so every caller shares
     * one stateless object.
     */
    private static Analytics instance;

    private Analytics() {
    }

    /**
     * Keys become their wire names through AnalyticsParam.toString, so BOOK_TITLE is stored as
     * "bookTitle". A null map yields an empty object, so Amplitude always gets a JSONObject.
     */
    private JSONObject toJsonParams(Map<AnalyticsParam, Object> params) {

        JSONObject jsonObject = new JSONObject();

        if (params == null) {
            return jsonObject;
        }

        for (AnalyticsParam key : params.keySet()) {
            Object value = params.get(key);
            try {
                // Under Android's org.json a null value removes the key instead of storing it. A
                // NaN or infinite Double throws JSONException, which the catch turns into a
                // dropped entry.
                jsonObject.put(key.toString(), value);
            } catch (JSONException e) {
                // values JSON cannot hold are skipped
            }
        }

        return jsonObject;
    }

    private JSONObject toJsonFields(Map<String, Object> params) {

        JSONObject jsonObject = new JSONObject();

        if (params == null) {
            return jsonObject;
        }

        for (String key : params.keySet()) {
            Object value = params.get(key);
            try {
                // A null key also throws JSONException here and is skipped the same way.
                jsonObject.put(key, value);
            } catch (JSONException e) {
                // values JSON cannot hold are skipped
            }
        }

        return jsonObject;
    }

    /**
     * Copies only String, Integer, Long, Boolean and Double values; nulls are dropped silently,
     * and any other type is logged and dropped. For example {BOOK_TITLE="Dune", GOAL=5,
     * THEME=1.5f} gives a Bundle holding bookTitle and goal, while the Float is only logged.
     */
    private Bundle toBundleParams(Map<AnalyticsParam, Object> params) {
        Bundle bundle = new Bundle();

        if (params == null) {
            return bundle;
        }

        for (AnalyticsParam key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String) {
                bundle.putString(key.toString(), (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key.toString(), (int) value);
            } else if (value instanceof Long) {
                bundle.putLong(key.toString(), (long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key.toString(), (boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key.toString(), (double) value);
            } else if (value != null) {
                Logger.warn("missing handler for this type of value %s", value.getClass().getSimpleName());
            }
        }

        return bundle;
    }

    /**
     * Same type rules as toBundleParams, but the string keys are used as given.
     * recordEventEverywhere calls it twice, so Firebase and Facebook each get their own Bundle.
     */
    private Bundle toBundleFields(Map<String, Object> params) {
        Bundle bundle = new Bundle();

        if (params == null) {
            return bundle;
        }

        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (int) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (double) value);
            } else if (value != null) {
                Logger.warn("missing handler for this type of value %s", value.getClass().getSimpleName());
            }
        }

        return bundle;
    }

    /**
     * Double-checked creation: the first test skips the lock once the instance exists. The second
     * test, inside the lock, stops two threads that both saw null from each building one.
     */
    public static Analytics getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (Analytics.class) {
            if (instance == null) {
                instance = new Analytics();
            }
            return instance;
        }
    }

    public void trackEvent(Context context, AnalyticsEvent event) {
        recordEvent(context, event.toString(), null);
    }

    public void trackEventWithParam(Context context, AnalyticsEvent event, AnalyticsParam param, Object value) {
        Map<AnalyticsParam, Object> parameters = new HashMap<>();
        parameters.put(param, value);
        recordEvent(context, event.toString(), parameters);
    }

    public void trackEventWithParams(Context context, AnalyticsEvent event, Map<AnalyticsParam, Object> parameters) {
        recordEvent(context, event.toString(), parameters);
    }

    public void trackNamedEvent(Context context, String eventName) {
        recordEvent(context, eventName, null);
    }

    /**
     * Sends to Firebase and then Amplitude, not Facebook; if the Firebase call throws, Amplitude
     * is not reached. A null map is sent as an empty Bundle and an empty JSONObject.
     */
    public void recordEvent(Context context, String eventName, Map<AnalyticsParam, Object> parameters) {
        eventName = eventString(eventName);
        Logger.debug("record event %s -> %s", eventName, parameters);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, toBundleParams(parameters));
        Amplitude.getInstance().logEvent(eventName, toJsonParams(parameters));
    }

    /**
     * The only path that also reaches Facebook.
     */
    public void recordEventEverywhere(Context context, String eventName, Map<String, Object> parameters) {
        eventName = eventString(eventName);
        Logger.debug("record event %s -> %s", eventName, parameters);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, toBundleFields(parameters));
        Amplitude.getInstance().logEvent(eventName, toJsonFields(parameters));
        sendFacebookEvent(context, eventName, toBundleFields(parameters));
    }

    /**
     * Makes a new logger for each call and sends the name as given, without eventString, so an
     * identifier passed here is not translated.
     */
    public void sendFacebookEvent(Context context, String name,
                                  Bundle parameters) {
        Logger.debug("record event %s -> %s", name, parameters);
        AppEventsLogger.newLogger(context).logEvent(name, parameters);
    }

    /**
     * Skips eventString because event.toString already yields the event string; otherwise it
     * matches recordEventToFirebaseAndTracker.
     */
    public void trackEventWithFields(Context context, AnalyticsEvent event, Map<String, Object> parameters) {
        String eventName = event.toString();
        Logger.debug("record event %s -> %s", eventName, parameters);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, toBundleFields(parameters));
        Amplitude.getInstance().logEvent(eventName, toJsonFields(parameters));
    }

    public void recordEventToFirebaseAndTracker(Context context, String eventName, Map<String, Object> parameters) {
        eventName = eventString(eventName);
        Logger.debug("record event %s -> %s", eventName, parameters);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, toBundleFields(parameters));
        Amplitude.getInstance().logEvent(eventName, toJsonFields(parameters));
    }

    /**
     * A constant's identifier (AnalyticsEvent.X.name()) given as a name is sent as its event string.
     */
    private static String eventString(String eventName) {
        // Runs a linear, case-sensitive scan over every constant on each call. "COMPLETED_BOOK"
        // returns "completed_book", while "completed_book" matches no identifier and comes back
        // unchanged.
        for (AnalyticsEvent event : AnalyticsEvent.values()) {
            if (event.name().equals(eventName)) {
                return event.toString();
            }
        }
        return eventName;
    }

    // The names the callers use for the methods above.

    public void logEvent(Context context, AnalyticsEvent event) {
        trackEvent(context, event);
    }

    public void logEvent(Context context, AnalyticsEvent event, Map<AnalyticsParam, Object> parameters) {
        trackEventWithParams(context, event, parameters);
    }

    /**
     * Raw-name calls reach Firebase and Amplitude only; recordEventEverywhere is the route that
     * adds Facebook.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> parameters) {
        recordEventToFirebaseAndTracker(context, eventName, parameters);
    }
}

/*
 * Stand-in for the e-book reader library's AppUtil (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): the saved reader config, and what the app hands the reader: its
 * five handlers, its audio player, and its Firebase and Amplitude analytics with the parameters of
 * the book being opened, under which the reader logs the open.
 */
package com.gallelio.util;

import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.AmplitudeClient;
import com.gallelio.AudioPlayer;
import com.gallelio.BookInitFailedHandler;
import com.gallelio.Config;
import com.gallelio.ReportHandler;
import com.gallelio.SendToKindleHandler;
import com.gallelio.ShareHandler;
import com.gallelio.ThemeChangeHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtil {
    private static final String PREFS = "gallelio";
    private static final String KEY_CONFIG = "config";

    private static ShareHandler shareHandler;
    private static BookInitFailedHandler bookInitFailedHandler;
    private static ThemeChangeHandler themeChangeHandler;
    private static ReportHandler reportHandler;
    private static SendToKindleHandler sendToKindleHandler;
    private static AudioPlayer audioPlayer;
    private static boolean audioPlaying;
    private static FirebaseAnalytics firebaseAnalytics;
    private static Bundle firebaseParams;
    private static AmplitudeClient amplitudeClient;
    private static JSONObject amplitudeParams;

    private AppUtil() {
    }

    /** The config the reader last opened a book with, or null before the first book. */
    public static Config getSavedConfig(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONFIG, null);
        try {
            return json == null ? null : new Config(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveConfig(Context context, Config config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_CONFIG, config.toJson().toString()).apply();
    }

    public static ShareHandler getShareHandler() {
        return shareHandler;
    }

    public static void setShareHandler(ShareHandler handler) {
        shareHandler = handler;
    }

    public static BookInitFailedHandler getBookInitFailedHandler() {
        return bookInitFailedHandler;
    }

    public static void setBookInitFailedHandler(BookInitFailedHandler handler) {
        bookInitFailedHandler = handler;
    }

    public static ThemeChangeHandler getThemeChangeHandler() {
        return themeChangeHandler;
    }

    public static void setThemeChangeHandler(ThemeChangeHandler handler) {
        themeChangeHandler = handler;
    }

    public static ReportHandler getReportHandler() {
        return reportHandler;
    }

    public static void setReportHandler(ReportHandler handler) {
        reportHandler = handler;
    }

    public static SendToKindleHandler getSendToKindleHandler() {
        return sendToKindleHandler;
    }

    public static void setSendToKindleHandler(SendToKindleHandler handler) {
        sendToKindleHandler = handler;
    }

    public static AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public static void setAudioPlayer(AudioPlayer player) {
        audioPlayer = player;
    }

    public static boolean isAudioPlaying() {
        return audioPlaying;
    }

    public static void setAudioPlaying(boolean playing) {
        audioPlaying = playing;
    }

    public static void setFirebaseAnalytics(FirebaseAnalytics analytics, Bundle params) {
        firebaseAnalytics = analytics;
        firebaseParams = params;
    }

    public static void setAmplitudeAnalytics(AmplitudeClient client, JSONObject params) {
        amplitudeClient = client;
        amplitudeParams = params;
    }

    /** Logs the event to the analytics the app handed in, with the parameters it gave. */
    public static void logEvent(String name) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(name, firebaseParams);
        }
        if (amplitudeClient != null) {
            amplitudeClient.logEvent(name, amplitudeParams);
        }
    }
}

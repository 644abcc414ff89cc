/*
 * Stand-in for the e-book reader library's GalleLio (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): the reader's entry point. It keeps what the app sets before
 * openBook, which opens the plain reader screen (FolioActivity) on an EPUB file.
 */
package com.gallelio;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.gallelio.model.locators.ReadLocator;
import com.gallelio.ui.activity.FolioActivity;
import com.gallelio.util.AppUtil;
import com.gallelio.util.ReadLocatorListener;
import com.gallelio.util.TtsLocatorListener;

public class GalleLio {
    public interface OnClosedListener {
        void onFolioReaderClosed();
    }

    private static GalleLio singleton;

    private Config config;
    private boolean overrideConfig;
    private ReadLocator readLocator;
    private ReadLocatorListener readLocatorListener;
    private String ttsLocator;
    private TtsLocatorListener ttsLocatorListener;
    private OnClosedListener onClosedListener;

    /** The one reader. */
    public static synchronized GalleLio get() {
        if (singleton == null) {
            singleton = new GalleLio();
        }
        return singleton;
    }

    /** Drops the reader and what was set on it. */
    public static synchronized void clear() {
        singleton = null;
    }

    public GalleLio setConfig(Config config, boolean overrideConfig) {
        this.config = config;
        this.overrideConfig = overrideConfig;
        return this;
    }

    public GalleLio setReadLocator(ReadLocator readLocator) {
        this.readLocator = readLocator;
        return this;
    }

    public GalleLio setReadLocatorListener(ReadLocatorListener readLocatorListener) {
        this.readLocatorListener = readLocatorListener;
        return this;
    }

    public GalleLio setTTSLocator(String ttsLocator) {
        this.ttsLocator = ttsLocator;
        return this;
    }

    public GalleLio setTTSLocatorListener(TtsLocatorListener ttsLocatorListener) {
        this.ttsLocatorListener = ttsLocatorListener;
        return this;
    }

    public GalleLio setOnClosedListener(OnClosedListener onClosedListener) {
        this.onClosedListener = onClosedListener;
        return this;
    }

    /**
     * Opens the reader on the EPUB at path. The config set with override, or else the saved one
     * (the set one when none is saved), becomes the saved config that the reader uses. Like the
     * library, it takes the application context from the process.
     */
    public GalleLio openBook(String path, String title) {
        Context context = ActivityThread.currentApplication();
        Config saved = AppUtil.getSavedConfig(context);
        config = overrideConfig || saved == null ? (config == null ? new Config() : config) : saved;
        AppUtil.saveConfig(context, config);
        context.startActivity(new Intent(context, FolioActivity.class)
                .putExtra(FolioActivity.EXTRA_BOOK_PATH, path)
                .putExtra(FolioActivity.EXTRA_TITLE, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return this;
    }

    public Config getConfig() {
        return config;
    }

    public ReadLocator getReadLocator() {
        return readLocator;
    }

    public ReadLocatorListener getReadLocatorListener() {
        return readLocatorListener;
    }

    public OnClosedListener getOnClosedListener() {
        return onClosedListener;
    }
}

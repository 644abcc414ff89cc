/*
 * Builder collects the options and the application context, and build() hands them to the private
 * constructor. The constructor does its one-time work at once: the install or update check and the
 * crash-handler chaining. Later events reach this object only if it is registered both as activity
 * lifecycle callbacks and as an observer of the process lifecycle. Every event, from any source,
 * goes through record, which logs it when debug is on and forwards it to the Analytics singleton.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import logging.Logger;

/**
 * Records the app's own lifecycle through Analytics: screens and deep links as activities open (trackLifecycle),
 * install, update, open and background of the app process (trackSessions), and uncaught exceptions (trackCrashes).
 */
public class AnalyticsConfig implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    private final Context context;
    private final boolean trackLifecycle;
    private final boolean trackSessions;
    private final boolean debug;

    /**
     * The side effects run on each build(). Two builds with session tracking repeat the version
     * check, and two builds with crash tracking wrap the handler twice, so each uncaught exception
     * is logged twice.
     */
    private AnalyticsConfig(Builder builder) {
        context = builder.context;
        trackLifecycle = builder.trackLifecycle;
        trackSessions = builder.trackSessions;
        debug = builder.debug;
        // Without PackageInfo no install or update event is sent and the stored version code is
        // left unchanged.
        if (trackSessions && builder.packageInfo != null) {
            recordInstallOrUpdate(builder.packageInfo.versionCode);
        }
        if (builder.trackCrashes) {
            // The current handler is captured before it is replaced, so the new one can log first
            // and then pass the same thread and error on.
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                Logger.error(error, "Uncaught exception in " + thread.getName());
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            });
        }
    }

    /**
     * A stored value of -1 means no code was saved yet. For example, a stored 41 with a current 42
     * records APPLICATION_UPDATED with OLD_VERSION_CODE 41 and then stores 42. An equal code
     * records nothing but still rewrites the value.
     */
    private void recordInstallOrUpdate(int versionCode) {
        SharedPreferences prefs = context.getSharedPreferences("analytics_config", Context.MODE_PRIVATE);
        int previousCode = prefs.getInt("version_code", -1);
        if (previousCode == -1) {
            record(AnalyticsEvent.APPLICATION_INSTALLED, null, null);
        } else if (previousCode != versionCode) {
            record(AnalyticsEvent.APPLICATION_UPDATED, AnalyticsParam.OLD_VERSION_CODE, previousCode);
        }
        prefs.edit().putInt("version_code", versionCode).apply();
    }

    /**
     * A null param selects the event-only call, and value is then ignored. The context must be
     * non-null, so withContext has to be called before build.
     */
    private void record(AnalyticsEvent event, AnalyticsParam param, Object value) {
        if (debug) {
            Logger.debug("lifecycle event %s", event);
        }
        if (param == null) {
            Analytics.getInstance().trackEvent(context, event);
        } else {
            Analytics.getInstance().trackEventWithParam(context, event, param, value);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (!trackSessions) {
            return;
        }
        // Only ON_START and ON_STOP are recorded, and every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_START) {
            record(AnalyticsEvent.APPLICATION_OPENED, null, null);
        } else if (event == Lifecycle.Event.ON_STOP) {
            record(AnalyticsEvent.APPLICATION_BACKGROUNDED, null, null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A recreated activity keeps its launching intent, so the same deep link is recorded again
        // on each recreation.
        Uri data = activity.getIntent() != null ? activity.getIntent().getData() : null;
        if (trackLifecycle && data != null) {
            record(AnalyticsEvent.DEEP_LINK_OPENED, AnalyticsParam.URL, data.toString());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (trackLifecycle) {
            // The screen name is the activity's simple class name. It is recorded on every start,
            // including a return to an activity that was already open.
            record(AnalyticsEvent.LOADED_SCREEN, AnalyticsParam.NAME, activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static class Builder {
        private Context context;
        private boolean trackLifecycle;
        private boolean trackSessions;
        private boolean trackCrashes;
        private PackageInfo packageInfo;
        private boolean debug;

        public Builder withContext(Context context) {
            // The application context is kept in preference to the given one, so the config does
            // not hold on to an activity. A null argument throws here.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Builder setTrackLifecycle(boolean trackLifecycle) {
            this.trackLifecycle = trackLifecycle;
            return this;
        }

        public Builder setTrackSessions(boolean trackSessions) {
            this.trackSessions = trackSessions;
            return this;
        }

        public Builder setTrackCrashes(boolean trackCrashes) {
            this.trackCrashes = trackCrashes;
            return this;
        }

        public Builder setPackageInfo(PackageInfo packageInfo) {
            this.packageInfo = packageInfo;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AnalyticsConfig build() {
            return new AnalyticsConfig(this);
        }
    }
}

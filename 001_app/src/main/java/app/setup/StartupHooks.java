package app.setup;

import android.app.Activity;

/**
 * The sign-in screen's two hook points, after a sign-in and before the onboarding. Nothing in the app says what runs
 * there, so they run nothing.
 */
public final class StartupHooks {

    private StartupHooks() {
    }

    public static void afterSignIn(Activity activity) {
    }

    public static void beforeOnboarding(Activity activity) {
    }
}

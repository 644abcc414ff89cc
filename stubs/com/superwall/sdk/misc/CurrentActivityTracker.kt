// Stand-in for Superwall's CurrentActivityTracker: follows the resumed activity through the lifecycle callbacks.
package com.superwall.sdk.misc

import android.app.Activity
import android.app.Application
import android.os.Bundle

class CurrentActivityTracker : Application.ActivityLifecycleCallbacks, ActivityProvider {
    private var currentActivity: Activity? = null

    override fun getCurrentActivity(): Activity? = currentActivity

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) { currentActivity = activity }
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) { if (currentActivity === activity) currentActivity = null }
}

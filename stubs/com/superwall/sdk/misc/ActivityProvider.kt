// Stand-in for Superwall's ActivityProvider: the activity a paywall would be shown over.
package com.superwall.sdk.misc

import android.app.Activity

interface ActivityProvider {
    fun getCurrentActivity(): Activity?
}

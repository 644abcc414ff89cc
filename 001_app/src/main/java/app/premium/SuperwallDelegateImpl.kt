/*
 * Forwards each Superwall SDK event to the app's analytics under its raw name with its parameters.
 */
package app.premium

import android.content.Context
import app.analytics.Analytics
import com.superwall.sdk.analytics.superwall.SuperwallEventInfo
import com.superwall.sdk.delegate.SuperwallDelegate

class SuperwallDelegateImpl(private val context: Context) : SuperwallDelegate {

    override fun handleSuperwallEvent(eventInfo: SuperwallEventInfo) {
        // Uses the context passed to the constructor.
        Analytics.getInstance().recordEventEverywhere(
            context, eventInfo.event.rawName,
            eventInfo.params
        )
    }
}

// Stand-in for Superwall (com.superwall.sdk:superwall-android 1.x): no dashboard and no store. Every registered
// event has a paywall that opens and closes without a purchase; a subscribed user goes straight to the feature.
package com.superwall.sdk

import android.app.Application
import com.superwall.sdk.config.options.SuperwallOptions
import com.superwall.sdk.delegate.SubscriptionStatus
import com.superwall.sdk.delegate.SuperwallDelegate
import com.superwall.sdk.delegate.subscription_controller.PurchaseController
import com.superwall.sdk.misc.ActivityProvider

class Superwall private constructor(
    val apiKey: String,
    val purchaseController: PurchaseController?,
    val options: SuperwallOptions,
    val activityProvider: ActivityProvider?,
) {
    var delegate: SuperwallDelegate? = null
    var userId: String = ""
        internal set
    val userAttributes: MutableMap<String, Any> = mutableMapOf()
    var subscriptionStatus: SubscriptionStatus = SubscriptionStatus.UNKNOWN
        private set

    fun setSubscriptionStatus(status: SubscriptionStatus) {
        subscriptionStatus = status
    }

    /** Forgets the identified user and its attributes. */
    fun reset() {
        userId = ""
        userAttributes.clear()
    }

    companion object {
        private var shared: Superwall? = null

        @JvmStatic
        val instance: Superwall
            get() = shared ?: throw IllegalStateException("Superwall has not been configured. Call Superwall.configure first.")

        @JvmStatic
        fun configure(
            applicationContext: Application,
            apiKey: String,
            purchaseController: PurchaseController? = null,
            options: SuperwallOptions? = null,
            activityProvider: ActivityProvider? = null,
            completion: ((Result<Unit>) -> Unit)? = null,
        ) {
            shared = Superwall(apiKey, purchaseController, options ?: SuperwallOptions(), activityProvider)
            completion?.invoke(Result.success(Unit))
        }
    }
}

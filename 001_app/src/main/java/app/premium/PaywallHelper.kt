/*
 * Sets up the Superwall paywall SDK for a signed-in, non-anonymous Firebase user, shows paywalls
 * for a ShotType event and passes the user's name and email to Superwall as attributes. Presenting
 * and setting attributes both go through Superwall.instance, which initializeSuperwall prepares by
 * calling configure. Results reach the optional PaywallListener: errors go to onError, and both
 * the register block and a skip for an already subscribed user go to onPaywallDismissed.
 */
package app.premium

import logging.Logger
import android.app.Application
import android.content.Context
import app.account.ShotType
import com.google.firebase.auth.FirebaseAuth
import com.evlevo.android.EvleVoApp
import com.superwall.sdk.Superwall
import com.superwall.sdk.config.options.SuperwallOptions
import com.superwall.sdk.identity.identify
import com.superwall.sdk.identity.setUserAttributes
import com.superwall.sdk.logger.LogLevel
import com.superwall.sdk.paywall.presentation.PaywallPresentationHandler
import com.superwall.sdk.paywall.presentation.internal.state.PaywallSkippedReason
import com.superwall.sdk.paywall.presentation.register

object PaywallHelper {

    @JvmStatic
    fun initializeSuperwall(context: Context) {
        val user = FirebaseAuth.getInstance().currentUser
        // Signed-out and anonymous users skip every step here, so Superwall is never configured
        // for them.
        if (user != null && !user.isAnonymous) {
            val purchaseController = PurchaseController(context)
            val options = SuperwallOptions()
            options.logging.level = LogLevel.none
            options.paywalls.shouldPreload = true
            // applicationContext is cast to both Application and EvleVoApp, so any other
            // application class throws ClassCastException here.
            Superwall.configure(
                context.applicationContext as Application,
                "YOUR_SUPERWALL_API_KEY",
                purchaseController, options, (context.applicationContext as EvleVoApp).activityTracker, null
            )
            // Binds Superwall's user to the Firebase uid, so paywall and purchase state follow the
            // signed-in account.
            Superwall.instance.identify(user.uid)
            Superwall.instance.delegate = SuperwallDelegateImpl(context)
            // The controller is initialized only after configure has received it, identify has run
            // and the delegate is set.
            purchaseController.initialize()
        }
    }

    @JvmStatic
    fun presentPaywall(event: ShotType, listener: PaywallListener?) {
        // Create a presentation handler and set up its callbacks.
        val handler = PaywallPresentationHandler()
        handler.onDismiss {
            listener?.onPaywallPresented(it)
            Logger.log("The paywall dismissed. PaywallInfo: $it")
        }
        handler.onPresent {
            Logger.log("The paywall presented. PaywallInfo: $it")
        }
        handler.onError {
            listener?.onError(it)
            Logger.log("The paywall error. Error: $it")
        }
        // Only the UserIsSubscribed reason notifies the listener; the other three reasons are only
        // logged and the listener hears nothing.
        handler.onSkip {
            when (it) {
                is PaywallSkippedReason.EventNotFound -> {
                    Logger.log("The paywall was skipped because the event was not found.")
                }

                is PaywallSkippedReason.Holdout -> {
                    Logger.log("The paywall was skipped because the user is in a holdout group.")
                }

                is PaywallSkippedReason.NoRuleMatch -> {
                    Logger.log("The paywall was skipped because no rule matched.")
                }

                is PaywallSkippedReason.UserIsSubscribed -> {
                    Logger.log("The paywall was skipped because the user is subscribed.")
                    listener?.onPaywallDismissed()
                }
            }
        }


        // The event name is the ShotType constant's name. The trailing block runs when Superwall
        // lets the user through to the feature, and that is reported as onPaywallDismissed.
        Superwall.instance.register(event = event.name, handler = handler) {
            listener?.onPaywallDismissed()
        }
    }


    @JvmStatic
    fun setNameAndEmail(name: String?, email: String?) {
        // Either value may be null and is passed as-is under the keys name and email.
        Superwall.instance.setUserAttributes(
            mapOf(
                "name" to name,
                "email" to email
            )
        )

    }

}

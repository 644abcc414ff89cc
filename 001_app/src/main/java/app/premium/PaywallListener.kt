/*
 * Callbacks for a paywall being presented with its info, being dismissed, or failing.
 */
package app.premium

import com.superwall.sdk.paywall.presentation.PaywallInfo

public interface PaywallListener {
    fun onPaywallDismissed()

    fun onPaywallPresented(paywallInfo: PaywallInfo)

    fun onError(throwable: Throwable)
}

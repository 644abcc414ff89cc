// Stand-in for Superwall's PaywallInfo: which paywall was shown for which event, and why it closed.
package com.superwall.sdk.paywall.presentation

data class PaywallInfo(
    val identifier: String,
    val presentedByEventWithName: String?,
    val closeReason: PaywallCloseReason = PaywallCloseReason.None,
)

// Stand-in for Superwall's PaywallInfo: which paywall was shown for which event.
package com.superwall.sdk.paywall.presentation

data class PaywallInfo(val identifier: String, val presentedByEventWithName: String?)

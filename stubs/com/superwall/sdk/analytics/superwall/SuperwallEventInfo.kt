// Stand-in for Superwall's SuperwallEventInfo and SuperwallEvent: the paywall's open and close events.
package com.superwall.sdk.analytics.superwall

import com.superwall.sdk.paywall.presentation.PaywallInfo

sealed class SuperwallEvent(val rawName: String) {
    class PaywallOpen(val paywallInfo: PaywallInfo) : SuperwallEvent("paywall_open")
    class PaywallClose(val paywallInfo: PaywallInfo) : SuperwallEvent("paywall_close")
}

data class SuperwallEventInfo(val event: SuperwallEvent, val params: Map<String, Any>)

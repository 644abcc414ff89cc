// Stand-in for Superwall's register: a subscribed user gets the feature; anyone else sees the event's paywall
// open and be closed by the user without a purchase (the feature stays gated).
package com.superwall.sdk.paywall.presentation

import com.superwall.sdk.Superwall
import com.superwall.sdk.analytics.superwall.SuperwallEvent
import com.superwall.sdk.analytics.superwall.SuperwallEventInfo
import com.superwall.sdk.delegate.SubscriptionStatus

fun Superwall.register(
    event: String,
    params: Map<String, Any>? = null,
    handler: PaywallPresentationHandler? = null,
    feature: (() -> Unit)? = null,
) {
    if (subscriptionStatus == SubscriptionStatus.ACTIVE) {
        feature?.invoke()
        return
    }
    val info = PaywallInfo("paywall_$event", event)
    val eventParams = (params ?: emptyMap()) + ("paywall_identifier" to info.identifier)
    delegate?.handleSuperwallEvent(SuperwallEventInfo(SuperwallEvent.PaywallOpen(info), eventParams))
    handler?.onPresentHandler?.invoke(info)
    val closed = info.copy(closeReason = PaywallCloseReason.ManualClose)
    delegate?.handleSuperwallEvent(SuperwallEventInfo(SuperwallEvent.PaywallClose(closed), eventParams))
    handler?.onDismissHandler?.invoke(closed)
}

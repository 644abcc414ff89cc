// Stand-in for Superwall 1.x's PaywallCloseReason: why a paywall closed.
package com.superwall.sdk.paywall.presentation

sealed class PaywallCloseReason {
    object ManualClose : PaywallCloseReason()
    object None : PaywallCloseReason()
}

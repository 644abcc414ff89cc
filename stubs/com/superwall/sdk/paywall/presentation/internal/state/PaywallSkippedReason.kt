// Stand-in for Superwall 1.x's PaywallSkippedReason.
package com.superwall.sdk.paywall.presentation.internal.state

sealed class PaywallSkippedReason {
    /**
     * Holdout here has no experiment, unlike Superwall's.
     */
    class Holdout : PaywallSkippedReason()
    class NoRuleMatch : PaywallSkippedReason()
    class EventNotFound : PaywallSkippedReason()
    class UserIsSubscribed : PaywallSkippedReason()
}

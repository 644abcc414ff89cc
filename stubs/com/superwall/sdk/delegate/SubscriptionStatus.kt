// Stand-in for Superwall's SubscriptionStatus, set by the app's purchase controller.
package com.superwall.sdk.delegate

enum class SubscriptionStatus { ACTIVE, INACTIVE, UNKNOWN }

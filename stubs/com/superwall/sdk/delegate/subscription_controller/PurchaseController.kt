// Stand-in for Superwall's PurchaseController: the app's own purchase handling. The stand-in paywall never
// purchases, so it calls nothing on it.
package com.superwall.sdk.delegate.subscription_controller

interface PurchaseController

/*
 * Reports subscription state to Superwall from RevenueCat. initialize configures RevenueCat
 * through AccountManager, fetches the customer info once, and maps the "Premium" entitlement to
 * ACTIVE or INACTIVE, or to UNKNOWN when the fetch fails.
 */
package app.premium

import android.content.Context
import app.account.AccountManager
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.superwall.sdk.Superwall
import com.superwall.sdk.delegate.SubscriptionStatus

/**
 * Superwall's purchase controller backed by RevenueCat: initialize() configures RevenueCat for the signed-in user
 * and tells Superwall whether the "Premium" entitlement is active.
 */
class PurchaseController(private val context: Context) :
    com.superwall.sdk.delegate.subscription_controller.PurchaseController {

    fun initialize() {
        // Runs first so that RevenueCat is configured before its shared instance is used on the
        // next line.
        AccountManager.configureRevenueCat(context)
        Purchases.getSharedInstance().getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                // A missing entitlement gives null, and == true turns that into false, so a user
                // without "Premium" counts as INACTIVE.
                val active = customerInfo.entitlements.get("Premium")?.isActive == true
                Superwall.instance.setSubscriptionStatus(if (active) SubscriptionStatus.ACTIVE else SubscriptionStatus.INACTIVE)
            }

            override fun onError(error: PurchasesError) {
                // A failed lookup is reported as UNKNOWN rather than INACTIVE, so an error is not
                // read as having no subscription.
                Superwall.instance.setSubscriptionStatus(SubscriptionStatus.UNKNOWN)
            }
        })
    }
}

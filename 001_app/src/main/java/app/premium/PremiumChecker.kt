/*
 * Asks the web subscription service whether the current Firebase user has a subscription and
 * reports the answer through an AccountManager.AccessCallback. It fetches the user's ID token,
 * then calls getWebSubscriptionStatus on PremiumStatusApiHolder.api asynchronously with Retrofit.
 * A subscription type other than null or "none" is tracked in analytics, stored in AccountManager
 * and passed to onSubscribed. Any other answer leads to onUnsubscribed, and a failed call or a
 * cancelled token task leads to onError.
 */
package app.premium

import android.content.Context
import app.account.AccountManager
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import com.google.firebase.auth.FirebaseAuth
import com.evlevo.android.utility.premium.PremiumStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.EnumMap

object PremiumChecker {

    /**
     * The base URL comes from a system property, with a fixed fallback when the property is unset.
     */
    val apiClient: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("evlevo.webSubscriptionUrl", "https://www.bookapp.example"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @JvmStatic
    fun checkPremiumStatus(context: Context, listener: AccountManager.AccessCallback) {
        val user = FirebaseAuth.getInstance().currentUser
        // Signed-out and anonymous users get onUnsubscribed at once, with no token or network
        // request.
        if (user == null || user.isAnonymous) {
            listener.onUnsubscribed()
            return
        }
        // get firebase user id token
        user.getIdToken(false)
            .addOnSuccessListener { result ->
                PremiumStatusApiHolder.api.getWebSubscriptionStatus(result.token ?: "")
                    .enqueue(object : Callback<PremiumStatus?> {
                        override fun onResponse(
                            call: Call<PremiumStatus?>,
                            response: Response<PremiumStatus?>,
                        ) {
                            val premiumStatus = response.body()
                            // A non-2xx reply gives a null body in Retrofit, so it ends in
                            // onUnsubscribed rather than onError. For example, "none" is
                            // unsubscribed and "yearly" is subscribed.
                            if (premiumStatus?.subscriptionType != null && premiumStatus.subscriptionType != "none") {
                                val params: MutableMap<AnalyticsParam, Any?> =
                                    EnumMap<AnalyticsParam, Any?>(
                                        AnalyticsParam::class.java
                                    )
                                // SOURCE marks this authorization as coming from the web check,
                                // and PRODUCT_ID holds the subscription type string.
                                params[AnalyticsParam.SOURCE] = "Web"
                                params[AnalyticsParam.PRODUCT_ID] = premiumStatus.subscriptionType
                                Analytics.getInstance().trackEventWithParams(
                                    context,
                                    AnalyticsEvent.PREMIUM_AUTHORIZED, params
                                )
                                // The status is saved before the listener runs, so code in
                                // onSubscribed already sees the updated AccountManager state.
                                AccountManager.getInstance(context)
                                    .updateSubscriptionStatus(premiumStatus.subscriptionType)
                                listener.onSubscribed(premiumStatus.subscriptionType)
                            } else {
                                listener.onUnsubscribed()
                            }
                        }

                        // Network and response conversion failures are reported as errors, not as
                        // an unsubscribed user.
                        override fun onFailure(call: Call<PremiumStatus?>, t: Throwable) {
                            listener.onError()
                        }
                    })
            }.addOnCanceledListener { listener.onError() }
    }
}

/*
 * Retrofit GET of the web subscription status, parsed into PremiumStatus, with the caller's token
 * sent in a custom request header.
 */
package app.premium

import com.evlevo.android.utility.premium.PremiumStatus
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

public interface PremiumStatusService {
    @GET(value = "api/web-subscription-status")
    public fun getWebSubscriptionStatus(@Header(value = "X-Evlevo-fir-token") firebaseToken: String): Call<PremiumStatus>
}

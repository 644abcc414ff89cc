/*
 * Retrofit interface that POSTs a JSON-serialized GiftPremiumRequest to gift_premium under the
 * base URL, returning the raw response body.
 */
package app.premium

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

public interface GiftPremiumService {
    @Headers(value = ["Content-Type: application/json"])
    @POST(value = "gift_premium")
    public fun sendGiftPremium(@Body giftPremiumRequest: GiftPremiumRequest): Call<ResponseBody>
}

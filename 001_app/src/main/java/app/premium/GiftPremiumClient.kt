/*
 * Sends a gift-premium POST for the signed-in account and reports the outcome to analytics. One
 * OkHttp client with 2000 ms connect, read and write timeouts backs a Retrofit instance, and the
 * service is created once when the file is loaded. sendGiftPremium logs a call event, builds the
 * request from the account's email and first name, and enqueues it without blocking; the callback
 * logs success, or failure with the error text.
 */
package app.premium

import android.content.Context
import app.account.AccountManager
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

private var httpClient = OkHttpClient.Builder()
    .retryOnConnectionFailure(true)
    .connectTimeout(2000, TimeUnit.MILLISECONDS)
    .readTimeout(2000, TimeUnit.MILLISECONDS)
    .writeTimeout(2000, TimeUnit.MILLISECONDS)
    .build()

/**
 * The base URL is read from a system property once, at load, with a fixed default; Retrofit
 * requires it to end with a slash.
 */
private val retrofit: Retrofit = Retrofit.Builder().baseUrl(System.getProperty("evlevo.giftPremiumUrl", "https://api.example/")).client(httpClient)
    .addConverterFactory(GsonConverterFactory.create())
    .build()

private val giftPremiumService: GiftPremiumService = retrofit.create(GiftPremiumService::class.java)

fun sendGiftPremium(context: Context) {
    Analytics.getInstance().logEvent(context, AnalyticsEvent.CALL_GIFT_PREMIUM_API)
    val email = AccountManager.getInstance(context).userEmail
    val name = AccountManager.getInstance(context).displayFirstName
    // Either value being null throws here, after the call event has been logged but before any
    // request is sent.
    val giftPremiumRequest = GiftPremiumRequest(name = name!!, email = email!!)
    giftPremiumService.sendGiftPremium(giftPremiumRequest).enqueue(object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                Analytics.getInstance().logEvent(context, AnalyticsEvent.GIFT_PREMIUM_API_SUCCEED)
            } else {
                // Non-2xx replies such as 404 arrive here rather than in onFailure; errorBody may
                // yield null.
                Analytics.getInstance().trackEventWithParams(context, AnalyticsEvent.GIFT_PREMIUM_API_FAILED, mapOf(
                    AnalyticsParam.EXCEPTION to response.errorBody()?.string()
                ))
            }
        }

        // Reached on transport errors, e.g. no reply within 2000 ms.
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Analytics.getInstance().trackEventWithParams(context, AnalyticsEvent.GIFT_PREMIUM_API_FAILED, mapOf(
                AnalyticsParam.EXCEPTION to t.message
            ))
        }
    })
}

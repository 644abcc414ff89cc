/*
 * Sends a delete-user request asynchronously and reports the outcome to a listener. JvmName
 * exposes the top-level function to Java as UserDeleter.deleteUser.
 */
@file:JvmName("UserDeleter")

package app.account

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds a new client and Retrofit instance on every call. Retrofit then calls exactly one of
 * onResponse or onFailure, which forwards the result to the listener.
 */
fun deleteUser(email: String?, userId: String, listener: DeleteUserListener) {
    // The timeouts are given in seconds, so each is 2000 s, about 33 minutes.
    val client = OkHttpClient.Builder().retryOnConnectionFailure(true)
        .connectTimeout(2000, TimeUnit.SECONDS)
        .readTimeout(2000, TimeUnit.SECONDS)
        .writeTimeout(2000, TimeUnit.SECONDS)
        .build()

    // Retrofit requires a base URL that ends in a slash. The API path's leading slash resolves
    // against the host root, so any path in the base URL is dropped.
    val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("evlevo.deleteUserUrl", "https://delete-user.example/"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    retrofit.create(DeleteUserApi::class.java).deleteUser(
        User(
            email, userId, "Android 3.4.26"
        )
    ).enqueue(object : Callback<Unit> {
        override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
            if (response.isSuccessful) {
                listener.onSuccess()
            } else {
                // A missing or empty error body, or a failure to read it, all report the same
                // fixed text; for example, a 404 with an empty body reports "Internal Server
                // Error".
                val message = try {
                    response.errorBody()?.string().let { s ->
                        val ss = s ?: "Internal Server Error"
                        if (ss.isEmpty()) "Internal Server Error"
                        else ss
                    }
                } catch (ex: IOException) {
                    "Internal Server Error"
                }
                listener.onFailure(message)
            }
        }

        // Network and conversion errors pass the throwable's message, which may be null.
        override fun onFailure(call: Call<Unit>, t: Throwable) {
            listener.onFailure(t.message)
        }
    })
}

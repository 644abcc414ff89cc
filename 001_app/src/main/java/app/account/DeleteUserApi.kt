/*
 * Retrofit interface that posts a User as the request body and expects no response content.
 */
package app.account

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DeleteUserApi {
    @POST("/delete_user")
    fun deleteUser(@Body user: User): Call<Unit>
}

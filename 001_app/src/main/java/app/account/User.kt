/*
 * Request body for user deletion; SerializedName fixes the JSON keys even if properties are
 * renamed.
 */
package app.account

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("email") val email: String?,
    @SerializedName("userId") val userId: String,
    @SerializedName("from") val from: String
)

/*
 * Gson body for the gift request; usageAmount defaults to 1 and isAnnual to false unless callers
 * pass them.
 */
package app.premium

import com.google.gson.annotations.SerializedName

public data class GiftPremiumRequest(
    @SerializedName(value = "name")
    private val name: String,
    @SerializedName(value = "email")
    private val email: String,
    @SerializedName(value = "usageAmount")
    private val usageAmount: Int = 1,
    @SerializedName(value = "isAnnual")
    private val isAnnual: Boolean = false
)

package com.evlevo.android.utility.premium

import com.google.gson.annotations.SerializedName

/**
 * The web-subscription status the server reports for a user: its subscription type, or "none".
 */
data class PremiumStatus(@SerializedName("subscriptionType") val subscriptionType: String?)

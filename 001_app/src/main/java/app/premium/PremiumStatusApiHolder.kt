/*
 * Builds PremiumStatusService from PremiumChecker's client on the first read of api, then returns
 * that same instance.
 */
package app.premium

import retrofit2.create

internal object PremiumStatusApiHolder {
    private val apiLazy: Lazy<PremiumStatusService> = lazy {
        PremiumChecker.apiClient.create<PremiumStatusService>()
    }

    public val api: PremiumStatusService
        public get() = apiLazy.value
}

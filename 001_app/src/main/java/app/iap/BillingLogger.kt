/*
 * Starts a billing-event logger once logging is enabled. enableLogging sets a shared flag and
 * calls logBillingEvent, which does nothing until that flag is set. It then picks
 * BillingLib2Logger when the billing library is at least version 2 and IapLoggingLib2 is enabled,
 * and LegacyBillingLogger otherwise. Each entry point returns early while CrashShield marks this
 * object as crashing, and hands thrown errors to it.
 */
package app.iap

import app.context.ContextProvider
import app.crash.CrashShield
import com.facebook.internal.FeatureManager
import java.util.concurrent.atomic.AtomicBoolean

object BillingLogger {
    /**
     * Only ever set to true, so once enabled, logging stays enabled for the process.
     */
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun enableLogging() {
        if (CrashShield.isObjectCrashing(BillingLogger::class.java)) {
            return
        }
        try {
            initialized.set(true)
            logBillingEvent()
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, BillingLogger::class.java)
        }
    }

    @JvmStatic
    fun logBillingEvent() {
        if (CrashShield.isObjectCrashing(BillingLogger::class.java)) {
            return
        }
        try {
            if (initialized.get()) {
                if (isBillingClientV2() && FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
                    BillingLib2Logger.startLogging(ContextProvider.getApplicationContext())
                } else {
                    LegacyBillingLogger.startLogging()
                }
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, BillingLogger::class.java)
        }
    }

    // Reads the Play Billing library version from the manifest meta-data; true for major version 2 or newer.
    private fun isBillingClientV2(): Boolean {
        if (CrashShield.isObjectCrashing(this)) {
            return false
        }
        try {
            val context = ContextProvider.getApplicationContext()
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 128)
            val string =
                applicationInfo.metaData.getString("com.google.android.play.billingclient.version")
                    ?: return false
            // Only the text before the first dot is parsed: "2.0.3" gives 2 and so true, while
            // "1.1" gives false. A non-numeric major version throws NumberFormatException and ends
            // up as false below.
            return string.split(".", limit = 3)[0].toInt() >= 2
        } catch (_: Exception) {
            return false
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
            return false
        }
    }
}

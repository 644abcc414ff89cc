// Stand-in for Superwall's SuperwallOptions: logging level and paywall preloading.
package com.superwall.sdk.config.options

import com.superwall.sdk.logger.LogLevel

class SuperwallOptions {
    class Logging {
        var level: LogLevel = LogLevel.warn
    }

    class PaywallOptions {
        var shouldPreload: Boolean = true
    }

    var logging = Logging()
    var paywalls = PaywallOptions()
}

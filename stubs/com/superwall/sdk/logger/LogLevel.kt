// Stand-in for Superwall's LogLevel.
package com.superwall.sdk.logger

enum class LogLevel { debug, info, warn, error, none }

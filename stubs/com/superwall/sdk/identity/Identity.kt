// Stand-in for Superwall's identity extensions: the user id and attributes are kept on the instance.
package com.superwall.sdk.identity

import com.superwall.sdk.Superwall

fun Superwall.identify(userId: String) {
    this.userId = userId
}

fun Superwall.setUserAttributes(attributes: Map<String, Any?>) {
    attributes.forEach { (key, value) -> if (value == null) userAttributes.remove(key) else userAttributes[key] = value }
}

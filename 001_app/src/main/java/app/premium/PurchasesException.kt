/*
 * Wraps a PurchasesError as an Exception whose message is the error's toString().
 */
package app.premium

import com.revenuecat.purchases.PurchasesError

private class PurchasesException(val purchasesError: PurchasesError) : Exception(purchasesError.toString())

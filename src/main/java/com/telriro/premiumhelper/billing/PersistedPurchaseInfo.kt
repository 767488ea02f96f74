/*
 * Immutable value holding a purchase's sku, token, time, nullable state and registerOffer string.
 */
package com.telriro.premiumhelper.billing

import app.billing.PurchaseState

internal data class PersistedPurchaseInfo(
    val sku: String,
    val purchaseToken: String,
    val purchaseTime: Long,
    val status: PurchaseState?,
    val registerOffer: String
)

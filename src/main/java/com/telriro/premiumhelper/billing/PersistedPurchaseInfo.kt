package com.telriro.premiumhelper.billing

import purchase.PurchaseStatus

/**
 * status is nullable, so readers must handle an unknown status.
 */
internal data class PersistedPurchaseInfo(
    val sku: String,
    val purchaseToken: String,
    val purchaseTime: Long,
    val status: PurchaseStatus?,
    val registerOffer: String
)

package app.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * A purchase with the details of its first product (null when they could not be fetched) and
 * what it amounts to.
 */
data class PurchaseRecord(
    val purchase: Purchase,
    val productDetails: ProductDetails?,
    val state: PurchaseState
) {
    val products: List<String>
        get() = purchase.products

    val sku: String
        get() = products.firstOrNull().orEmpty()
}

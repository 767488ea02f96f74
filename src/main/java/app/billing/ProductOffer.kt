package app.billing

import com.android.billingclient.api.ProductDetails

/**
 * A product that can be bought, with its store details.
 */
class ProductOffer(val productDetails: ProductDetails) {
    val productId: String
        get() = productDetails.productId
}

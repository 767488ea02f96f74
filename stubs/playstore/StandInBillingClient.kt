/*
 * Stand-in for Play's billing service, which cannot run here: a BillingClient that answers from
 * the product catalogue beside it (catalogue.json, in the store's own product format). It owns
 * nothing and sells nothing: no purchases are found, and a purchase flow ends without one.
 */
package playstore

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingProgramAvailabilityListener
import com.android.billingclient.api.BillingProgramReportingDetailsListener
import com.android.billingclient.api.BillingProgramReportingDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.LaunchExternalLinkParams
import com.android.billingclient.api.LaunchExternalLinkResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import org.json.JSONArray

class StandInBillingClient(private val listener: PurchasesUpdatedListener) : BillingClient() {
    @Volatile
    private var state = ConnectionState.DISCONNECTED

    /** The catalogue's products by id. */
    private val catalogue: Map<String, ProductDetails> by lazy {
        val json = JSONArray(javaClass.getResourceAsStream("catalogue.json")!!.reader().readText())
        // The store builds ProductDetails from this same JSON, through a constructor it keeps to itself.
        val parse = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        (0 until json.length()).map { parse.newInstance(json.getJSONObject(it).toString()) }.associateBy { it.productId }
    }

    private fun result(code: Int, message: String = "") =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    /**
     * Setup succeeds at once and the listener runs inside this call, whereas Play reports it only
     * after binding to its service.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        state = ConnectionState.CONNECTED
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        state = ConnectionState.CLOSED
    }

    override fun isReady(): Boolean = state == ConnectionState.CONNECTED

    override fun getConnectionState(): Int = state

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // The requested products: each has its id and its type.
        val found = (params.zza() as Iterable<*>).mapNotNull {
            val product = it as QueryProductDetailsParams.Product
            catalogue[product.zza()]?.takeIf { details -> details.productType == product.zzb() }
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), QueryProductDetailsResult.create(found, emptyList()))
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // This is always an empty list here, whereas Play returns the purchases the user owns.
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), emptyList())
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // The flow opens, and the user leaves it without buying.
        Handler(Looper.getMainLooper()).post {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No purchase is made here"), null)
        }
        return result(BillingResponseCode.OK)
    }

    /**
     * Every acknowledge and consume is refused as not owned, unlike Play, which acts on a purchase
     * token it issued.
     */
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Nothing is owned here"))
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Nothing is owned here"), params.purchaseToken)
    }

    /**
     * The members below throw in this stub, whereas the library answers through the returned
     * BillingResult or the listener.
     */
    private fun unsupported(): Nothing = throw UnsupportedOperationException("Not part of the billing stand-in")

    override fun isFeatureSupported(feature: String): BillingResult = unsupported()
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener): BillingResult = unsupported()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener): BillingResult = unsupported()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener): BillingResult = unsupported()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener): Unit = unsupported()
    override fun createBillingProgramReportingDetailsAsync(p: BillingProgramReportingDetailsParams, l: BillingProgramReportingDetailsListener): Unit = unsupported()
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener): Unit = unsupported()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener): Unit = unsupported()
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener): Unit = unsupported()
    override fun isBillingProgramAvailableAsync(program: Int, l: BillingProgramAvailabilityListener): Unit = unsupported()
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener): Unit = unsupported()
    override fun launchExternalLink(a: Activity, p: LaunchExternalLinkParams, l: LaunchExternalLinkResponseListener): Unit = unsupported()
}

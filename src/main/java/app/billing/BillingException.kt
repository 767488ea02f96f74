package app.billing

/** Billing cannot be used: the connection failed with [responseCode]. */
class BillingException(val responseCode: Int, message: String) : Exception(message)

/** No product [sku] exists; [codes] are the response codes that said so (empty when none did). */
class ProductNotFoundException(val sku: String, val codes: List<Int>) :
    NoSuchElementException("Product $sku not found (codes=$codes)")

/** A purchase query failed with [codes]. */
class QueryError(val codes: List<Int>, message: String) : Exception(message)

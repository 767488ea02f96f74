package app.billing

/**
 * What a purchase amounts to, as BillingManager classifies it.
 */
enum class PurchaseState {
    PAID,
    TRIAL,
    TRIAL_CANCELLED,
    SUBSCRIPTION_CANCELLED,
    SUSPENDED,
    UNKNOWN
}

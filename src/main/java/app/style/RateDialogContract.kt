package app.style

/**
 * What the rate dialog tells its caller.
 */
object RateDialogContract {
    /** Where the user's rating led: the store page, the support e-mail, or nowhere. */
    enum class RateUi { STORE, SUPPORT, NONE }

    fun interface CompleteListener {
        fun onRateFlowCompleted(rateUi: RateUi, isInAppReview: Boolean)
    }
}

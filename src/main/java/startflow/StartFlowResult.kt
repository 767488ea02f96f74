package startflow

import android.os.Bundle

/**
 * Typed result of completing a Start Flow screen.
 *
 * On the paywall step, `"sku"` (product identifier) and `"ph_offer_loaded"` (boolean) are read from [extras].
 */
public class StartFlowResult(public val extras: Bundle = Bundle()) {
    public companion object {
        /**
         * Each call returns a new instance holding an empty Bundle.
         */
        public fun empty(): StartFlowResult = StartFlowResult()
    }
}

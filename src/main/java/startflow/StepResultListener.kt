/*
 * Receives a step's result; the default lets callers report completion without extras.
 */
package startflow

import android.content.Context

internal interface StepResultListener {
    fun onResult(context: Context, result: StartFlowResult = StartFlowResult.empty())
}

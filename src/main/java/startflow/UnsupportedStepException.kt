/*
 * Thrown by a navigator for a step it cannot show; StartFlowManager then completes that step.
 */
package startflow

public class UnsupportedStepException(message: String) : RuntimeException(message)

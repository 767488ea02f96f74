/*
 * Signals an IllegalStateException carrying a numeric response code; isRetryable retries it only
 * when that code is 3.
 */
package app.billing

class ResponseCodeError(val responseCode: Int, message: String) : IllegalStateException(message)

/*
 * Runs one config request and folds every outcome into a [TotoFetchResult]. An unsuccessful status
 * gives `Rejected`. A body that fails `validated` gives `Invalid`. A thrown request error gives
 * `Failed`. Only a validated body gives `Fetched`.
 */
package com.telriro.premiumhelper.toto

import java.util.concurrent.CancellationException

/**
 * @property request performs one config request, optionally with a mock.
 */
internal class TotoConfigFetcher(
    private val request: suspend (TotoMock?) -> TotoApiResponse<TotoConfigResponse>,
) {
    /** Failures come back as results; only cancellation is rethrown. */
    suspend fun fetch(mock: TotoMock?): TotoFetchResult = try {
        val response = request(mock)
        when {
            // A rejected response is returned without reading its data.
            !response.info.isSuccess -> TotoFetchResult.Rejected(response)
            else -> try {
                // Errors from `body()` and from `validated` both land in `Invalid`, which still
                // carries the response.
                TotoFetchResult.Fetched(response, response.data.body().validated())
            } catch (e: Exception) {
                TotoFetchResult.Invalid(response, e)
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so a cancelled caller is not reported as a failed fetch.
        throw e
    } catch (e: Exception) {
        TotoFetchResult.Failed(e)
    }
}

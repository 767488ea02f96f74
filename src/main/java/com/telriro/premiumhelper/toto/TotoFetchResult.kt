/*
 * Models how one config fetch ends. Every case except Failed keeps the API response, and Fetched
 * and Invalid add the parsed config or the error.
 */
package com.telriro.premiumhelper.toto

/** Terminal states of one config fetch. */
internal sealed class TotoFetchResult {
    class Rejected(val response: TotoApiResponse<TotoConfigResponse>) : TotoFetchResult()

    class Fetched(
        val response: TotoApiResponse<TotoConfigResponse>,
        val config: TotoConfigResponse
    ) : TotoFetchResult()

    class Invalid(
        val response: TotoApiResponse<TotoConfigResponse>,
        val error: Exception
    ) : TotoFetchResult()

    class Failed(val error: Exception) : TotoFetchResult()
}

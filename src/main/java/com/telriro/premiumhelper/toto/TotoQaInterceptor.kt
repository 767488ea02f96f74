/*
 * Sits in the request chain as an Interceptor: intercept sorts each request into a config GET, a config
 * POST or other traffic by its method and path, and only the first two are handled. A TotoMock
 * tag on the request decides whether the mock answers or the request is handed to chain.proceed. Every
 * config POST outcome, including one that throws IOException, is reported to TotoQa.onPostConfig.
 */
package com.telriro.premiumhelper.toto


import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.io.IOException


/**
 * Answers config GETs with the mock when one is set, keeps config POSTs from
 * being sent while a mock is set, and reports every config POST to [TotoQa].
 * Other requests pass through untouched.
 */
internal class TotoQaInterceptor(private val qa: TotoQa) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath

        val isGetConfig = request.method == "GET" && path.startsWith("/v3/config/")
        // A POST only needs /config anywhere in its path, while a GET needs the /v3/config/
        // prefix.
        val isPostConfig = request.method == "POST" && path.contains("/config")
        if (!isGetConfig && !isPostConfig) {
            return chain.proceed(request)
        }

        // The mock, if any, rides on the request as a tag.
        val mock = request.tag(TotoMock::class.java)

        if (isGetConfig) {
            // A mock answers the GET itself; without one, it goes to the network.
            return if (mock == null) chain.proceed(request) else mockResponse(request, mock)
        }

        val response = try {
            if (mock == null) chain.proceed(request) else caughtPost(request)
        } catch (e: IOException) {
            // The failure is reported with no code, then rethrown so the caller still sees the
            // exception.
            qa.onPostConfig(sent = true, code = null) { urlAndBody(request) }
            throw e
        }
        // A caught POST is reported as not sent, with the 200 that caughtPost builds.
        qa.onPostConfig(sent = mock == null, code = response.code) { urlAndBody(request) }
        return response
    }

    private fun mockResponse(request: Request, mock: TotoMock): Response {
        totoLog.log("mock: GET answered by the mock, HTTP ${mock.code}, sha256 ${mock.body.sha256()}")
        val builder = Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(mock.code)
            .message("Toto mock")
        mock.country?.let { builder.header("x-country", it) }
        return builder
            .header("x-cache", "MOCK")
            .body(mock.body.toResponseBody("application/json".toMediaType()))
            .build()
    }

    private fun caughtPost(request: Request): Response {
        totoLog.log("mock: POST caught, not sent: ${request.url}")
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("Toto mock")
            .body("".toResponseBody(null))
            .build()
    }

    private fun urlAndBody(request: Request): Pair<String, String> {
        val sink = Buffer()
        // When the body is null nothing is written, so the body string is empty.
        request.body?.writeTo(sink)
        return request.url.toString() to sink.readUtf8()
    }
}

/*
 * Sits in the request chain as a w_2: intercept sorts each request into a config GET, a config
 * POST or other traffic by its h() value and path, and only the first two are handled. A TotoMock
 * tag on the request decides whether the mock answers or the request is handed to chain.a. Every
 * config POST outcome, including one that throws IOException, is reported to TotoQa.onPostConfig.
 */
package com.telriro.premiumhelper.toto

import hr.e_2

import java.io.IOException

import sq.a0_2
import sq.b0_2
import sq.d0_2
import sq.e0_2
import sq.w_2
import sq.x_2

/**
 * Answers config GETs with the mock when one is set, keeps config POSTs from
 * being sent while a mock is set, and reports every config POST to [TotoQa].
 * Other requests pass through untouched.
 */
internal class TotoQaInterceptor(private val qa: TotoQa) : w_2 {

    override fun intercept(chain: w_2.a_2): d0_2 {
        val request = chain.request()
        val path = request.k().d()

        val isGetConfig = request.h() == "GET" && path.startsWith("/v3/config/")
        // A POST only needs /config anywhere in its path, while a GET needs the /v3/config/
        // prefix.
        val isPostConfig = request.h() == "POST" && path.contains("/config")
        if (!isGetConfig && !isPostConfig) {
            return chain.a(request)
        }

        // The mock, if any, rides on the request as a tag.
        val mock = request.j(TotoMock::class.java)

        if (isGetConfig) {
            // A mock answers the GET itself; without one, it goes to the network.
            return if (mock == null) chain.a(request) else mockResponse(request, mock)
        }

        val response = try {
            if (mock == null) chain.a(request) else caughtPost(request)
        } catch (e: IOException) {
            // The failure is reported with no code, then rethrown so the caller still sees the
            // exception.
            qa.onPostConfig(sent = true, code = null) { urlAndBody(request) }
            throw e
        }
        // A caught POST is reported as not sent, with the 200 that caughtPost builds.
        qa.onPostConfig(sent = mock == null, code = response.f()) { urlAndBody(request) }
        return response
    }

    private fun mockResponse(request: b0_2, mock: TotoMock): d0_2 {
        totoLog.a("mock: GET answered by the mock, HTTP ${mock.code}, sha256 ${mock.body.sha256()}")
        val builder = d0_2.a_2()
            .r(request)
            .p(a0_2.HTTP_1_1)
            .g(mock.code)
            .m("Toto mock")
        mock.country?.let { builder.j("x-country", it) }
        return builder
            .j("x-cache", "MOCK")
            .b(e0_2.Companion.c(mock.body, x_2.e.a("application/json")))
            .c()
    }

    private fun caughtPost(request: b0_2): d0_2 {
        totoLog.a("mock: POST caught, not sent: ${request.k()}")
        return d0_2.a_2()
            .r(request)
            .p(a0_2.HTTP_1_1)
            .g(200)
            .m("Toto mock")
            .b(e0_2.Companion.c("", null))
            .c()
    }

    private fun urlAndBody(request: b0_2): Pair<String, String> {
        val sink = e_2()
        // When a() is null nothing is written, so the body string is empty.
        request.a()?.writeTo(sink)
        return request.k().toString() to sink.readUtf8()
    }
}

/*
 * Builds a config post from install data, the device description, the user id and the app key as
 * query parameters, plus a body made of the configured params, the flags and the stored echo, then
 * sends it through the repository. An active QA mock is passed to the repository, and the outcome
 * is flagged as QA-caught. Success and failure each go to a handler that may update the postback
 * policy and always reports to analytics, except for a null error. The repository result is
 * returned unchanged.
 */
package com.telriro.premiumhelper.toto

import config.Configuration

import android.content.Context
import java.util.Locale

internal class TotoConfigPoster(
    private val context: Context,
    private val configuration: Configuration,
    private val utils: TotoUtils,
    private val device: DeviceDescription,
    private val userId: suspend () -> String,
    private val userAgent: String,
    private val echoStore: TotoEchoStore,
    private val policy: TotoPostbackPolicy,
    private val qa: TotoQa,
    private val analytics: TotoAnalytics,
    private val repository: TotoServiceRepository
) {
    /**
     * Suspends while userId supplies the user id, and returns the result only after the matching
     * handler has run.
     */
    suspend fun post(): TotoResult<TotoApiResponse<Unit>> {
        totoLog.log("post: started")
        val installTime = utils.installTime(context)
        val installer = utils.installer(context)

        val params = PostConfigParameters(
            installTime = installTime,
            installer = installer,
            userId = userId(),
            requestId = configuration.appKey(),
            platform = device.model,
            osType = device.os,
            osVersion = device.osVersion,
            language = Locale.getDefault().language
        )

        val postConfig = configuration.postParams()
        val body = postConfigBody(postConfig.params, postConfig.picks, echoStore.echo())

        totoLog.log("post: query ${params.asMap()}")
        totoLog.log("post: body $body")

        // A non-null mock marks the outcome as QA-caught for both handlers below.
        val mock = qa.activeMock()
        val isQaCaught = mock != null

        val result = repository.postConfig(
            context.packageName,
            userAgent,
            params.asMap(),
            body,
            mock
        )

        when (result) {
            is TotoResult.Success -> onPosted(result.value, isQaCaught)
            is TotoResult.Failure -> onPostFailed(result.error, isQaCaught)
        }

        return result
    }

    private fun onPosted(response: TotoApiResponse<Unit>, isQaCaught: Boolean) {
        // Only a success that was not QA-caught calls policy.onSent, so a mocked response never
        // counts toward the postback policy.
        if (isQaCaught) {
            totoLog.log("post: caught by the QA mock, not sent")
        } else {
            totoLog.log("post: sent, HTTP ${response.info.responseCode}")
            policy.onSent()
        }

        analytics.onConfigPostResponse(response.info, isQaCaught)
    }

    private fun onPostFailed(error: Exception?, isQaCaught: Boolean) {
        totoLog.log("post: failed, $error")

        // A null error stops here after logging, so neither the policy nor analytics is told about
        // it.
        error ?: return

        // A post rejected by Toto still counts as sent for the postback policy.
        if (error.isRejectedByToto()) {
            policy.onSent()
        }

        analytics.onConfigPostFailed(error, isQaCaught)
    }
}

/*
 * Fetches the app's config from the Toto server, applies valid responses to the Configuration, and
 * schedules a background postback when the policy finds triggers in what changed. start runs one
 * fetch, calls onReady, and then refetches each time the app returns to the foreground.
 * fetchAndApply is the single path for all of these fetches and for QA, and each run updates
 * fetchState, the startup report, analytics and the QA trace. The repository, poster and
 * registration are lazy, so a blank base URL stops fetching before the HTTP client is ever built.
 */
package com.telriro.premiumhelper.toto

import android.content.Context
import android.os.Build
import com.telriro.premiumhelper.Preferences
import config.Configuration
import configdump.FetchState
import core.Analytics
import core.ConfigKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The Toto remote-config hub: fetches the app's config, applies it, posts it back when it
 * changed, registers purchases, refreshes when the app returns, and keeps the QA trace.
 */
class TotoManager internal constructor(
    private val context: Context,
    private val configuration: Configuration,
    private val preferences: Preferences,
    analytics: Analytics,
    private val scope: CoroutineScope,
    private val onApplied: () -> Unit = {},
) {
    /** How this run's last fetch went. */
    @Volatile
    var fetchState: FetchState = FetchState.PENDING
        // Only fetchAndApply sets it. @Volatile lets threads other than the fetching one see the
        // latest value.
        private set

    private val baseUrl = configuration.get(ConfigKeys.PH_TOTO_BASE_URL)
    internal val qa = TotoQa.create(context, configuration)
    // Built on first use by a real fetch, postback or registration, not when the manager is
    // constructed.
    private val repository by lazy { TotoServiceRepository(baseUrl, qa) }
    private val device = DeviceDescription.current()
    private val userAgent = "PremiumHelper/${TotoUtils.getVersion(context)} (Android ${Build.VERSION.RELEASE})"
    private val analytics = TotoAnalytics(analytics)
    private val echoStore = TotoEchoStore(context)
    // The request is a lambda taking the QA mock, and query() is rebuilt on each call, so the user
    // id and locale are read at fetch time.
    private val fetcher = TotoConfigFetcher { mock -> repository.getConfig(context.packageName, userAgent, query(), mock) }
    private val applier = TotoConfigApplier(configuration, echoStore)
    private val policy = TotoPostbackPolicy(preferences)
    private val report = TotoStartupReport()
    internal val poster by lazy {
        TotoConfigPoster(
            context, configuration, TotoUtils, device, ::userId, userAgent, echoStore, policy, qa,
            this.analytics, repository
        )
    }
    internal val registration by lazy {
        TotoFcmRegistration(context, preferences, TotoUtils, ::userId, userAgent, this.analytics, repository)
    }

    /** Fetches at start, then again each time the app returns to the foreground; [onReady] follows the first fetch. */
    fun start(onReady: () -> Unit) {
        scope.launch {
            fetchAndApply()
            onReady()
            // The foreground refresher starts only after the first fetch and onReady. Its
            // refetches pass through the same capping check.
            TotoAppOpenRefresher(scope) { fetchAndApply() }.listen()
        }
    }

    private fun permission(): TotoFetchPermission {
        // Converts minutes to milliseconds; for example, 60 minutes becomes 3,600,000 ms.
        val capping = configuration.get(ConfigKeys.PH_TOTO_CAPPING_MINUTES) * 60_000
        return when {
            baseUrl.isBlank() -> TotoFetchPermission.DISABLED
            // With 60-minute capping, a fetch 10 minutes after the last real one is CAPPED unless
            // QA lifts capping. A missing timestamp defaults to 0, so the first fetch is never
            // capped.
            System.currentTimeMillis() - preferences.getLong(LAST_FETCH, 0) < capping && !qa.liftsCapping() ->
                TotoFetchPermission.CAPPED
            else -> TotoFetchPermission.ALLOWED
        }
    }

    /** One fetch, applied when valid; returns its QA fetch id. */
    internal suspend fun fetchAndApply(): Int {
        when (permission()) {
            // A skipped fetch still returns a QA id from onFetchSkipped and leaves fetchState as
            // it was.
            TotoFetchPermission.DISABLED -> return qa.onFetchSkipped(TotoQa.SOURCE_DISABLED).also { report.onDisabled() }
            TotoFetchPermission.CAPPED -> return qa.onFetchSkipped(TotoQa.SOURCE_CAPPED).also { report.onCapped() }
            TotoFetchPermission.ALLOWED -> Unit
        }
        val fetchId = qa.nextFetchId()
        val mock = qa.activeMock()
        report.onFetchStarted()
        val result = fetcher.fetch(mock)
        report.onFetchEnded()
        when (result) {
            is TotoFetchResult.Fetched -> {
                val response = result.response
                report.onResponse(response.info.responseCode)
                analytics.onConfigResponse(response.info, response.data.headers()["x-cache"].orEmpty(), mock != null)
                // Only real fetches stamp LAST_FETCH, so a mocked response never restarts the
                // capping window.
                if (mock == null) {
                    qa.onRealFetch()
                    preferences.putLong(LAST_FETCH, System.currentTimeMillis())
                }
                qa.onFetched(fetchId, mock, "ok")
                // The x-country header, empty when absent, is passed along with the config to be
                // stored with the params.
                val applied = applier.apply(result.config, response.data.headers()["x-country"].orEmpty())
                qa.onApplied(fetchId, applied)
                fetchState = FetchState.SUCCESS
                // The policy decides from the applied result whether to post back. The worker does
                // the posting in the background, not inside this fetch.
                val triggers = policy.triggers(applied)
                if (triggers.isNotEmpty()) {
                    qa.onPostbackScheduled(fetchId, triggers)
                    PostConfigWorker.schedule(context)
                }
                // onApplied runs only after a Fetched result has been applied.
                onApplied()
            }
            is TotoFetchResult.Rejected -> {
                report.onResponse(result.response.info.responseCode)
                // A rejected response still reports its code and timing, but its x-cache header is
                // not read.
                analytics.onConfigResponse(result.response.info, "", mock != null)
                qa.onFetched(fetchId, mock, "rejected")
                fetchState = FetchState.FAILED
            }
            is TotoFetchResult.Invalid -> {
                report.onParseError()
                analytics.onConfigFetchFailed(result.error, mock != null)
                qa.onFetched(fetchId, mock, result.error.toQaResult())
                fetchState = FetchState.FAILED
            }
            is TotoFetchResult.Failed -> {
                analytics.onConfigFetchFailed(result.error, mock != null)
                qa.onFetched(fetchId, mock, result.error.toQaResult())
                fetchState = FetchState.FAILED
            }
        }
        return fetchId
    }

    /** A fetch for QA, whatever the capping's state: its report as JSON. */
    suspend fun fetchForQa(): String = qa.report(fetchAndApply(), configuration.experimentPicks())

    fun lastQaPost(): String? = qa.lastPost()

    /**
     * Asks for the purchase to be registered with Toto; one made with its offer replaces a
     * registration still waiting, one restored from the store does not.
     */
    fun scheduleRegister(withOffer: Boolean) = TotoRegisterWorker.schedule(context, replace = withOffer)

    // PostConfigParameters takes its arguments by position, so their order decides which query key
    // each value is sent under.
    private fun query() = PostConfigParameters(
        TotoUtils.installTime(context), TotoUtils.installer(context), userId(),
        configuration.appKey(), device.model, device.os, device.osVersion, java.util.Locale.getDefault().language
    ).asMap()

    /** The user's id at Toto, made once per install. */
    private fun userId(): String = preferences.getString(USER_ID, "").ifEmpty {
        // The first call with no stored id creates a UUID and saves it. Every later call returns
        // that same id until the preferences are cleared.
        UUID.randomUUID().toString().also { preferences.putString(USER_ID, it) }
    }

    private companion object {
        /**
         * Preference keys. Renaming them loses the stored capping timestamp and user id.
         */
        const val LAST_FETCH = "toto_last_fetch"
        const val USER_ID = "toto_user_id"
    }
}

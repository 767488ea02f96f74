/*
 * Collects a QA trace of Toto config traffic: each fetch gets an id from nextFetchId, and
 * recordFetch, onPostbackScheduled and onApplied fold what they learn into a bounded per-id report
 * map, while log emits one line per event through writeLine. onPostConfig pairs each config post
 * with lastPostback, the most recent scheduled postback, and keeps the whole post for lastPost.
 * report later reads a stored entry back by id. Every public entry point checks isAvailable first,
 * so with capture off nothing is stored or written, and activeMock and liftsCapping report no mock
 * and no lifting.
 */
package com.telriro.premiumhelper.toto

import android.content.pm.ApplicationInfo
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.squareup.moshi.JsonEncodingException
import config.Configuration
import java.io.EOFException
import java.io.IOException
import java.security.MessageDigest
import android.content.Context
import android.util.Log

import com.google.gson.Gson

import java.util.concurrent.atomic.AtomicInteger


/**
 * QA capture of the Toto config traffic. Every call does nothing unless
 * [isAvailable] returns true; the collaborators are passed in as lambdas.
 *
 *  - [isAvailable] tells whether QA capture is on.
 *  - [storedMock] returns the stored mock, if any.
 *  - [isCappingLiftedByMock] tells whether the mock store lifts the capping.
 *  - [onRealFetchStored] is told about each real fetch.
 *  - [writeLine] receives one JSON line per event, logged under `PH_QA` by default.
 */
internal class TotoQa(
    private val isAvailable: () -> Boolean,
    private val storedMock: () -> TotoMock?,
    private val isCappingLiftedByMock: () -> Boolean = { false },
    private val onRealFetchStored: () -> Unit = {},
    private val writeLine: (String) -> Unit = { Log.i("PH_QA", it) },
) {

    companion object {
        /** How the config of a run came to be, as reported on each `config_fetch` line. */
        const val SOURCE_NETWORK = "network"
        const val SOURCE_INJECTED = "injected"
        const val SOURCE_DISABLED = "disabled"

        /** A fetch skipped because of the capping. */
        const val SOURCE_CAPPED = "capped"

        /**
         * The store is built lazily, so a TotoMockStore exists only once the storedMock,
         * isCappingLiftedByMock or onRealFetchStored lambda first runs; isAvailable is evaluated
         * afresh on every call, so capture can switch on or off while the app runs.
         */
        fun create(context: Context, configuration: Configuration): TotoQa {
            val store by lazy { TotoMockStore(context) }
            return TotoQa(
                isAvailable = { configuration.appConfig.isDebugMode || context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 },
                storedMock = { store.current() },
                isCappingLiftedByMock = { store.isCappingLifted },
                onRealFetchStored = { store.onRealFetch() },
            )
        }
    }

    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    /** Hands out one id per fetch attempt, mock or not, so lines can tie back to it. */
    private val fetchIds = AtomicInteger()

    // All access goes through synchronized(reports) in updateReport and report, since
    // LinkedHashMap alone is not thread-safe; eviction follows insertion order, and re-putting an
    // existing id does not move it, so the 17th new id drops the oldest-inserted one.
    private val reports = object : LinkedHashMap<Int, FetchReport>() {
        // Keeps only the reports of the latest 16 fetches.
        override fun removeEldestEntry(eldest: Map.Entry<Int, FetchReport>) = size > 16
    }

    private class Postback(val fetchId: Int, val triggers: List<String>)

    // The latest scheduled postback, reported with the next config post.
    @Volatile
    private var lastPostback: Postback? = null

    // The latest config post, with its body, as JSON.
    @Volatile
    private var lastPostJson: String? = null

    fun lastPost(): String? = lastPostJson

    // Ids start at 1 and stay unique across threads because incrementAndGet is atomic.
    fun nextFetchId(): Int = fetchIds.incrementAndGet()

    /** Records where a config fetch came from: the network or an injected mock. */
    fun onFetched(fetchId: Int, mock: TotoMock?, result: String) =
        recordFetch(fetchId, if (mock != null) SOURCE_INJECTED else SOURCE_NETWORK, result, mock)

    /** A fetch that stopped short of the network, still worth a `config_fetch` line. */
    fun onFetchSkipped(source: String): Int =
        nextFetchId().also { recordFetch(it, source, result = null, mock = null) }

    /** Logs the picks applied for a fetch. */
    fun onApplied(fetchId: Int, applied: AppliedTotoConfig) {
        if (!isAvailable()) return
        // A pick is marked new when applied.newPicks contains it, which relies on the pick's
        // equals.
        val picks = applied.picks.map { toJson(it, isNew = it in applied.newPicks) }
        // Clears the postback recorded for this fetch.
        updateReport(fetchId) { it.copy(postback = listOf()) }
        log(
            mapOf(
                "type" to "picks",
                "fetch_id" to fetchId,
                "picks" to picks,
                "removed" to applied.removedExperimentIds,
            )
        )
    }

    /** Remembers the triggers of the postback scheduled for a fetch. */
    fun onPostbackScheduled(fetchId: Int, triggers: List<String>) {
        if (!isAvailable()) return
        // lastPostback is overwritten, not queued: if two postbacks are scheduled before a post,
        // the post is tied only to the later one.
        lastPostback = Postback(fetchId, triggers)
        updateReport(fetchId) { it.copy(postback = triggers) }
    }

    /** Passes a real fetch on to the mock store. */
    fun onRealFetch() {
        if (isAvailable()) onRealFetchStored()
    }

    /**
     * Logs a config post with the last scheduled postback, and keeps what was
     * sent, body included, for [lastPost]. [urlAndBody] runs only while QA
     * capture is on.
     */
    fun onPostConfig(sent: Boolean, code: Int?, urlAndBody: () -> Pair<String, String>) {
        if (!isAvailable()) return
        val (url, body) = urlAndBody()
        val postback = lastPostback
        // If the body is not a JSON object, bodyJson is null, so the stored post keeps the raw
        // string under body and the logged picks come out null.
        val bodyJson = body.parseJsonObjectOrNull()
        val record = mapOf(
            "type" to "post_config",
            "fetch_id" to postback?.fetchId,
            "triggers" to postback?.triggers,
            "sent" to sent,
            "code" to code,
            "url" to url,
        )
        // The stored post carries the body itself, while the logged line carries only the size of
        // its UTF-8 encoding and its sha256, so the log never contains the body.
        lastPostJson = gson.toJson(record + ("body" to (bodyJson ?: body)))
        log(record + ("bytes" to body.toByteArray().size) + ("sha256" to body.sha256())
                + ("picks" to bodyJson.parsePicksOrNull()))
    }

    /** True while QA capture is on and a mock is stored or the mock store lifts the capping. */
    fun liftsCapping() = isAvailable() && (storedMock() != null || isCappingLiftedByMock())

    fun activeMock(): TotoMock? = if (isAvailable()) storedMock() else null

    /** The report of the given fetch together with the given picks, as JSON. */
    fun report(fetchId: Int, picks: List<ExperimentPick>): String {
        // An id never recorded, or already evicted, yields source null and result error, so the
        // caller always gets a report.
        val report = synchronized(reports) { reports[fetchId] } ?: FetchReport(null, "error")
        return gson.toJson(
            mapOf(
                "fetch_id" to fetchId,
                "source" to report.source,
                "result" to report.result,
                "bytes" to report.bytes,
                "sha256" to report.sha256,
                "picks" to picks.map { toJson(it) },
                "postback" to report.postback,
            )
        )
    }

    private fun recordFetch(fetchId: Int, source: String, result: String?, mock: TotoMock?) {
        if (!isAvailable()) return
        // bytes and sha256 describe only a mock body; network and skipped fetches leave both null.
        val bytes = mock?.body?.toByteArray()?.size
        val sha256 = mock?.body?.sha256()
        val report = FetchReport(source, result, bytes, sha256)
        // The new report replaces any earlier one for this id outright, dropping a postback
        // already recorded under it.
        updateReport(fetchId) { report }
        log(
            mapOf(
                "type" to "config_fetch",
                "fetch_id" to fetchId,
                "source" to source,
                "result" to result,
                "bytes" to report.bytes,
                "sha256" to report.sha256,
            )
        )
    }

    private fun updateReport(fetchId: Int, update: (FetchReport) -> FetchReport) {
        synchronized(reports) {
            // A missing id starts from an empty report, so onPostbackScheduled or onApplied called
            // before recordFetch still creates an entry.
            reports[fetchId] = update(reports[fetchId] ?: FetchReport(null, null))
        }
    }

    private fun log(line: Map<String, Any?>) = writeLine(gson.toJson(line))

    private fun toJson(pick: ExperimentPick, isNew: Boolean? = null): Map<String, Any?> {
        val json = mutableMapOf<String, Any?>(
            "experiment_id" to pick.experimentId,
            "segment_id" to pick.segmentId,
            "variant_id" to pick.variantId,
        )
        // new appears only when isNew is given, so onApplied's picks always carry it and report's
        // never do.
        if (isNew != null) json["new"] = isNew
        return json
    }

    private fun JsonObject?.parsePicksOrNull(): JsonElement? {
        // A body without the _experiment_variants_picks member, or no body object at all, gives
        // null.
        val picks = this?.get("_experiment_variants_picks") ?: return null
        return try {
            // The value's string is parsed again, and any exception turns into null rather than
            // failing the post line.
            JsonParser.parseString(picks.asString)
        } catch (_: Exception) {
            null
        }
    }

    private fun String.parseJsonObjectOrNull(): JsonObject? =
        try {
            // Any exception from parsing or from asJsonObject yields null, so a malformed or non-object
            // body never throws out of onPostConfig.
            JsonParser.parseString(this).asJsonObject
        } catch (_: Exception) {
            null
        }

    private data class FetchReport(
        val source: String?,
        val result: String?,
        val bytes: Int? = null,
        val sha256: String? = null,
        val postback: List<String>? = null,
    )
}

internal fun String.sha256(): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(toByteArray())
    // Each byte becomes two hex digits, so the result is always 64 characters.
    return digest.joinToString("") { "%02x".format(it) }
}

/**
 * EOFException is an IOException, so its branch must come first to yield empty.
 */
internal fun Throwable.toQaResult(): String = when (this) {
    is EmptyTotoConfigException, is EOFException -> "empty"
    is JsonSyntaxException, is JsonEncodingException -> "parse_error"
    is IOException -> "network_error"
    else -> "error"
}

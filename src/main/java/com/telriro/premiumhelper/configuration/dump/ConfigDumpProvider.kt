/*
 * Exposes a JSON snapshot of the SDK's state, plus QA controls for Toto mocks, through a content
 * provider. Every entry point first matches either the call method name or the URI's path segments
 * exactly (dump, toto-mock or toto-post). The mock, post and fetch entry points then require
 * isCallerAllowed, which passes only when both the UID check and the debug check from DumpAccess
 * pass. Dump reads go through a DumpHandlers built anew for each request from the PremiumHelper
 * instance present at that moment. Callers that fail a gate get null, 0 or FileNotFoundException,
 * never a reason.
 */
package com.telriro.premiumhelper.configuration.dump

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.Process
import callercheck.CallerChecker
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.toto.PostConfigWorker
import com.telriro.premiumhelper.toto.TotoMockStore
import configdump.DumpAccess
import configdump.DumpConfigs
import configdump.DumpHandlers
import configdump.DumpInfo
import configdump.DumpStatus
import configdump.FetchState
import configdump.InitState
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Serves the live config dump and the Toto QA mock controls to trusted callers of a debug build.
 *
 * Columns: document — the JSON dump for a live snapshot.
 */
class ConfigDumpProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    /**
     * Only the toto.fetch method from an allowed caller yields a bundle; any other method or
     * caller gets null. runBlocking holds the binder thread for up to FETCH_TIMEOUT_MS, which is
     * 60 000 ms.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = when {
        method == TOTO_FETCH_METHOD && isCallerAllowed() -> {
            val document = runBlocking { withTimeoutOrNull(FETCH_TIMEOUT_MS) { fetchForQa() } }
            // null means the fetch did not finish within the timeout.
            Bundle().apply { putString("result", document ?: "{\"result\":\"not_ready\"}") }
        }
        else -> null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        // A null document, from a wrong path or from the handlers, makes query return null rather
        // than an empty cursor. Otherwise the cursor has exactly one row in the single document
        // column.
        val document = getDocumentForCaller(uri) ?: return null
        return MatrixCursor(arrayOf("document")).apply { addRow(arrayOf(document)) }
    }

    override fun getType(uri: Uri): String? = if (isDumpPath(uri)) "application/json" else null

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Writers on the mock path get a fresh body file of the mock store.
        if (isTotoMockPath(uri) && mode.startsWith("w") && isCallerAllowed()) {
            // startNew runs before bodyFile is read, so the descriptor opens whatever file the
            // store holds after it. MODE_TRUNCATE drops any earlier contents of that file.
            val store = createMockStore().apply { startNew() }
            return ParcelFileDescriptor.open(
                store.bodyFile,
                ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE or
                    ParcelFileDescriptor.MODE_WRITE_ONLY,
            )
        }
        // Anything other than exactly "r" fails here, including "rw" and a write mode on another
        // path or from a disallowed caller.
        if (mode != "r") throw FileNotFoundException("No document")
        val document = resolveQaDocument(uri) ?: throw FileNotFoundException("No document")
        return openDocumentDescriptor(document)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // A null values, or a missing key, reaches update as a null argument.
        if (!isTotoMockPath(uri) || !isCallerAllowed()) return null
        createMockStore().update(
            values?.getAsString("body"),
            values?.getAsInteger("code"),
            values?.getAsString("country"),
        )
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        if (!isTotoMockPath(uri) || !isCallerAllowed()) return 0
        // Pending post work is cancelled only when a mock was actually cleared.
        if (createMockStore().clear()) PostConfigWorker.cancel(requireNotNull(context))
        // Returns 1 for any allowed caller on the mock path, whether or not clear removed
        // anything.
        return 1
    }

    /**
     * No path supports updates, so this always reports zero rows changed.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int = 0

    /** Resolves the JSON document for the calling UID, enforcing caller and build gates. */
    private fun getDocumentForCaller(uri: Uri): String? {
        if (!isDumpPath(uri)) return null
        // Binder.getCallingUid reflects the caller only while the incoming IPC is being handled.
        // Caller checks for the dump path are left to the handlers.
        return buildDumpHandlers().dumpFor(Binder.getCallingUid())
    }

    /** Waits until the SDK is ready, then fetches the QA document through Toto. */
    private suspend fun fetchForQa(): String {
        // awaitInstance suspends until an instance exists. Then first { it } suspends until
        // readinessFlow yields true, and both waits count against the caller's timeout.
        val premium = PremiumHelper.awaitInstance()
        premium.readinessFlow.first { it }
        return premium.totoManager.fetchForQa()
    }

    /** Builds the handlers with access to the provider lifecycle state. */
    private fun buildDumpHandlers(): DumpHandlers {
        val context = requireNotNull(context)
        // The instance is captured once. If it is null here, configs is an empty list and the
        // status reports INITIALIZING and PENDING, even if the SDK finishes starting during the
        // request.
        val premiumHelper = PremiumHelper.getInstanceOrNull()
        // Passed as a function reference, so DumpAccess decides when or whether to evaluate it.
        val debugBuildCheck = ::isDebugBuild
        val callerChecker = CallerChecker.from(context)
        return DumpHandlers(
            isDebugBuild = { DumpAccess.isDebugAllowed(debugBuildCheck, callerChecker) },
            isUidAllowed = { uid -> DumpAccess.isUidAllowed(uid, Process.myUid(), callerChecker) },
            buildDump = { createDumpInfo(context, premiumHelper) },
            configs = {
                premiumHelper?.getConfiguration()?.let { configuration ->
                    DumpConfigs.list(configuration)
                }.orEmpty()
            },
        )
    }

    private fun createMockStore(): TotoMockStore = TotoMockStore(requireNotNull(context))

    /** Writes the document to a cache file and serves it read-only. */
    private fun openDocumentDescriptor(document: String): ParcelFileDescriptor {
        val tmp = try {
            // A null suffix gives a unique name ending in .tmp inside cacheDir, so concurrent
            // reads never share a file.
            File.createTempFile("ph-config-dump", null, context!!.cacheDir)
        } catch (e: IOException) {
            throw FileNotFoundException("Could not write the document").apply { initCause(e) }
        }
        try {
            tmp.writeText(document)
            return ParcelFileDescriptor.open(tmp, ParcelFileDescriptor.MODE_READ_ONLY)
        } catch (e: IOException) {
            throw FileNotFoundException("Could not write the document").apply { initCause(e) }
        } finally {
            // A held read descriptor keeps bytes retrievable after the unlink; a failed
            // open never leaks the file.
            tmp.delete()
        }
    }

    /** Debug flag from the SDK configuration, else from the app's debuggable flag. */
    private fun isDebugBuild(): Boolean =
        PremiumHelper.getInstanceOrNull()?.getConfiguration()?.appConfig?.isDebugMode
            ?: requireNotNull(context).let { context ->
                context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            }

    private fun isDumpPath(uri: Uri): Boolean =
        uri.pathSegments == listOf("dump")

    private fun isTotoMockPath(uri: Uri): Boolean =
        uri.pathSegments == listOf("toto-mock")

    private fun isTotoPostPath(uri: Uri): Boolean =
        uri.pathSegments == listOf("toto-post")

    /** Last Toto QA post for allowed callers on the post path; otherwise the dump document. */
    private fun resolveQaDocument(uri: Uri): String? {
        // Any request that is not both on toto-post and from an allowed caller falls back to the
        // dump lookup. That lookup returns null for non-dump paths, so openFile then throws.
        if (!isTotoPostPath(uri) || !isCallerAllowed()) return getDocumentForCaller(uri)
        // This is null when no SDK instance exists, which also ends in FileNotFoundException.
        return PremiumHelper.getInstanceOrNull()?.totoManager?.lastQaPost()
    }

    private fun isCallerAllowed(): Boolean {
        val callerChecker = CallerChecker.from(requireNotNull(context))
        // The UID check runs first, and the debug check is reached only when it passes.
        if (!DumpAccess.isUidAllowed(Binder.getCallingUid(), Process.myUid(), callerChecker)) {
            return false
        }
        return DumpAccess.isDebugAllowed(::isDebugBuild, callerChecker)
    }

    private fun createDumpInfo(
        context: Context,
        premiumHelper: PremiumHelper?,
    ): DumpInfo {
        val config = premiumHelper?.getConfiguration()
        return DumpInfo(
            app = context.packageName,
            sdk = "5.4.0-alpha17",
            variant = if (isDebugBuild()) "debug" else "release",
            store = config?.store,
            testMode = config?.isTestMode,
            appId = config?.appKey(),
            status = buildStatus(premiumHelper),
        )
    }

    private fun buildStatus(premiumHelper: PremiumHelper?): DumpStatus {
        // Reads the current value without suspending; a null helper counts as not ready.
        val isReady = premiumHelper?.readinessFlow?.value == true

        val readyState = premiumHelper?.readyState

        // Only two states are possible: READY when ready, otherwise INITIALIZING, including when
        // no instance exists.
        val initState = when {
            isReady -> InitState.READY
            else -> InitState.INITIALIZING
        }

        // A missing readyState defaults both the config state and the fetch state to PENDING.
        return DumpStatus(
            initState = initState,
            configState = readyState?.configState ?: FetchState.PENDING,
            fetchState = readyState?.fetchState ?: FetchState.PENDING,
        )
    }

    companion object {
        /**
         * Compared exactly against the method name in call.
         */
        private const val TOTO_FETCH_METHOD = "toto.fetch"
        private const val FETCH_TIMEOUT_MS = 60_000L
    }
}

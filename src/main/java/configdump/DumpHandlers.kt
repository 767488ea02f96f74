package configdump

import com.google.gson.GsonBuilder

/**
 * Builds the dump for one request: for an allowed caller of a debug build, the SDK's state and
 * its configuration as JSON; for anyone else, nothing.
 */
class DumpHandlers(
    private val isDebugBuild: () -> Boolean,
    private val isUidAllowed: (Int) -> Boolean,
    private val buildDump: () -> DumpInfo,
    private val configs: () -> List<DumpConfig>,
) {
    fun dumpFor(uid: Int): String? {
        if (!isUidAllowed(uid) || !isDebugBuild()) return null
        return GsonBuilder().serializeNulls().create().toJson(mapOf("info" to buildDump(), "configs" to configs()))
    }
}

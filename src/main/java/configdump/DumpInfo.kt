package configdump

import com.google.gson.annotations.SerializedName

enum class InitState { INITIALIZING, READY }

/** How far the remote config got: not yet, done, or failed. */
enum class FetchState { PENDING, SUCCESS, FAILED }

/** The remote config's state: [configState] whether one is applied, [fetchState] this run's fetch. */
data class ReadyState(val configState: FetchState, val fetchState: FetchState)

data class DumpStatus(
    @SerializedName("init") val initState: InitState,
    @SerializedName("config") val configState: FetchState,
    @SerializedName("fetch") val fetchState: FetchState
)

/** The SDK's state, as the dump shows it. */
data class DumpInfo(
    val app: String,
    val sdk: String,
    val variant: String,
    val store: String?,
    @SerializedName("test_mode") val testMode: Boolean?,
    @SerializedName("app_id") val appId: String?,
    val status: DumpStatus
)

/** One configuration value. */
data class DumpConfig(val key: String, val value: String)

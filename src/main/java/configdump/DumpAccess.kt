package configdump

import callercheck.CallerChecker

/**
 * The gates of the config dump and the QA controls.
 */
object DumpAccess {
    /** The app itself, or a caller the [checker] trusts. */
    fun isUidAllowed(callingUid: Int, myUid: Int, checker: CallerChecker): Boolean =
        callingUid == myUid || checker.isTrusted(callingUid)

    /** A debug build ([isDebugBuild]) of a debuggable app. */
    fun isDebugAllowed(isDebugBuild: () -> Boolean, checker: CallerChecker): Boolean =
        checker.isAppDebuggable && isDebugBuild()
}

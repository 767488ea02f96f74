package callercheck

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Process

/**
 * Who may use the app's QA entry points: the app itself and the device's shell (adb), and only
 * in a debuggable app.
 */
class CallerChecker private constructor(private val context: Context) {

    /** The caller is the app itself, or the shell. */
    fun isTrusted(uid: Int): Boolean =
        uid == Process.SHELL_UID || context.packageManager.getPackagesForUid(uid).orEmpty().contains(context.packageName)

    val isAppDebuggable: Boolean
        get() = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    companion object {
        fun from(context: Context) = CallerChecker(context)
    }
}

/*
 * Checks whether any listed package is installed, and passes handled errors on to the Logger's
 * error call.
 */
package util

import android.content.Context
import android.content.pm.PackageManager
import logging.Logger

object Utils {
    /**
     * Stops at the first package found; an empty list gives false.
     */
    fun isAnyPackageInstalled(context: Context, packages: List<String>): Boolean =
        packages.any {
            try {
                // Flag 0 asks for no extra info, because only whether the lookup throws matters.
                context.packageManager.getPackageInfo(it, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
}

/** Logs an error that is handled where it happened. */
fun Logger.reportError(e: Throwable, message: String) = error(e, message)

package com.telriro.premiumhelper.rate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import logging.Logger

/**
 * Opens the app's page in the store app, or in the browser when there is no store app.
 */
class StoreLauncher {
    fun sendToGooglePlay(activity: Activity, withDelay: Boolean) {
        val open = {
            val id = activity.packageName
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
            } catch (e: ActivityNotFoundException) {
                Logger.warn(e, "[StoreLauncher] no store app, opening the web page")
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
            }
        }
        // With withDelay, the open is posted to the main looper 500 ms later and holds the
        // activity until it runs. Otherwise it opens at once on the calling thread.
        if (withDelay) Handler(Looper.getMainLooper()).postDelayed(open, 500) else open()
    }
}

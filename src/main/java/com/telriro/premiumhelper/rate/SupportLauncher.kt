/*
 * Builds a mailto intent for the chosen support address and starts it from the given activity.
 * When no app can handle the intent, it logs a warning instead of crashing.
 */
package com.telriro.premiumhelper.rate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import logging.Logger

/**
 * Opens an e-mail to support: the VIP address for premium users, the plain one for others.
 */
class SupportLauncher(private val isPremium: () -> Boolean) {
    fun sendToSupport(activity: AppCompatActivity, supportEmail: String, supportVipEmail: String) {
        // The VIP address is used only for a premium user when it is non-empty. An empty VIP
        // address falls back to the plain one.
        val to = if (isPremium() && supportVipEmail.isNotEmpty()) supportVipEmail else supportEmail
        val label = activity.applicationInfo.loadLabel(activity.packageManager)
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
            .putExtra(Intent.EXTRA_SUBJECT, "$label support")
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.warn(e, "[SupportLauncher] no e-mail app")
        }
    }
}

package com.telriro.premiumhelper.toto

import android.content.Context
import android.content.pm.PackageManager
import com.google.gson.annotations.SerializedName

/** A remote param with its candidate values and their weights. */
internal data class WeightedParam(val key: String, val values: Map<String, Int>)

internal fun asWeightedParamsList(params: Map<String, Map<String, Int>>): List<WeightedParam> =
    params.map { (key, values) -> WeightedParam(key, values) }

/** The query of a config request or postback. */
internal data class PostConfigParameters(
    val installTime: Long,
    val installer: String,
    val userId: String,
    val requestId: String,
    val platform: String,
    val osType: String,
    val osVersion: String,
    val language: String
) {
    fun asMap(): Map<String, String> = mapOf(
        "installTime" to installTime.toString(), "installer" to installer, "userId" to userId, "requestId" to requestId,
        "platform" to platform, "osType" to osType, "osVersion" to osVersion, "language" to language
    )
}

/** The purchase and messaging token registered with Toto. */
internal data class RegisterTotoRequest(
    @SerializedName("app_package") val appPackage: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("os_installed") val osInstalled: Long,
    @SerializedName("user_id") val userId: String,
    @SerializedName("product_id") val productId: String,
    @SerializedName("purchase_token") val purchaseToken: String,
    @SerializedName("fcm_token") val fcmToken: String,
    @SerializedName("offer") val offer: String
)

/** How a Toto call ended: with its value, or with the error (null when unknown). */
internal sealed class TotoResult<out T> {
    data class Success<T>(val value: T) : TotoResult<T>()
    data class Failure(val error: Exception?) : TotoResult<Nothing>()
}

/** What Toto is told of the app install. */
internal object TotoUtils {
    fun installTime(context: Context): Long = packageInfo(context).firstInstallTime

    fun installer(context: Context): String = try {
        context.packageManager.getInstallerPackageName(context.packageName).orEmpty()
    } catch (e: IllegalArgumentException) {
        ""
    }

    fun getVersion(context: Context): String = packageInfo(context).versionName.orEmpty()

    private fun packageInfo(context: Context) = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        throw IllegalStateException("No package info for ${context.packageName}", e)
    }
}

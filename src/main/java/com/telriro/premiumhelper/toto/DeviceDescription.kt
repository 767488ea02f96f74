/*
 * Describes the running device from android.os.Build, as model, OS name with SDK level, and
 * release version.
 */
package com.telriro.premiumhelper.toto

import android.os.Build

data class DeviceDescription(
    /** Device manufacturer and model, e.g. "Samsung Galaxy A52". */
    val model: String,
    /** OS name and SDK level, e.g. "Android 33". */
    val os: String,
    /** OS version, e.g. "13". */
    val osVersion: String
) {
    companion object {
        /**
         * Reads Build anew on each call, joining manufacturer and model with a space.
         */
        fun current(): DeviceDescription = DeviceDescription(
            model = "${Build.MANUFACTURER} ${Build.MODEL}",
            os = "Android ${Build.VERSION.SDK_INT}",
            osVersion = Build.VERSION.RELEASE
        )
    }
}

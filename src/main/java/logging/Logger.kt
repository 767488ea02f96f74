package logging

import android.util.Log

/**
 * The SDK's one logger, writing to logcat under [TAG].
 */
public object Logger {
    private const val TAG = "PremiumHelper"

    public fun debug(message: String) {
        Log.d(TAG, message)
    }

    public fun debug(e: Throwable, message: String) {
        Log.d(TAG, message, e)
    }

    public fun log(message: String) {
        Log.i(TAG, message)
    }

    public fun log(e: Throwable, message: String) {
        Log.i(TAG, message, e)
    }

    public fun warn(message: String) {
        Log.w(TAG, message)
    }

    public fun warn(e: Throwable, message: String) {
        Log.w(TAG, message, e)
    }

    /** A logger writing under its own [tag]. */
    public fun tag(tag: String): Tagged = Tagged(tag)

    public class Tagged(private val tag: String) {
        public fun log(message: String) {
            Log.i(tag, message)
        }

        public fun debug(message: String) {
            Log.d(tag, message)
        }

        public fun warn(message: String) {
            Log.w(tag, message)
        }

        public fun error(e: Throwable, message: String) {
            Log.e(tag, message, e)
        }
    }

    public fun error(message: String) {
        Log.e(TAG, message)
    }

    public fun error(e: Throwable, message: String) {
        Log.e(TAG, message, e)
    }
}

package logging

import android.util.Log

/**
 * The SDK's one logger, writing to logcat under "PremiumHelper"; [tag] gives one writing under
 * another tag.
 */
public object Logger : TaggedLogger("PremiumHelper") {
    public fun tag(tag: String): TaggedLogger = TaggedLogger(tag)
}

/** Writes to logcat under [tag], at the level each method names. */
public open class TaggedLogger(private val tag: String) {
    public fun debug(message: String) {
        Log.d(tag, message)
    }

    public fun debug(e: Throwable, message: String) {
        Log.d(tag, message, e)
    }

    public fun log(message: String) {
        Log.i(tag, message)
    }

    public fun log(e: Throwable, message: String) {
        Log.i(tag, message, e)
    }

    public fun warn(message: String) {
        Log.w(tag, message)
    }

    public fun warn(e: Throwable, message: String) {
        Log.w(tag, message, e)
    }

    public fun error(message: String) {
        Log.e(tag, message)
    }

    public fun error(e: Throwable, message: String) {
        Log.e(tag, message, e)
    }
}

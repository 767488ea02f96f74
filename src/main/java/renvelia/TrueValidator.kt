package renvelia

import com.yandex.div.serialization.ParsingContext

/**
 * Returns true for any parsing context.
 */
internal object TrueValidator {
    /**
     * Ignores the context, so it fits any place that expects a predicate on a parsing context.
     */
    fun alwaysTrue(context: ParsingContext): Boolean = true
}

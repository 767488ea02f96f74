/*
 * Holds a non-null value or nothing, and can only be built through the companion, which shares one
 * empty instance across all types; get throws when empty.
 */
package app.optional

class Optional<T> private constructor(private val value: T?) {
    companion object {
        private val EMPTY = Optional(null)

        @Suppress("UNCHECKED_CAST")
        fun <T> empty(): Optional<T> = EMPTY as Optional<T>

        fun <T : Any> of(value: T): Optional<T> = Optional(value)
    }

    fun get(): T = value ?: throw NoSuchElementException("No value present")

    fun isPresent(): Boolean = value != null

    fun getNullable(): T? = value
}

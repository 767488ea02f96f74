package values

/**
 * Supplies a value of type T.
 */
interface ValueSupplier<T> {
    fun get(): T
}

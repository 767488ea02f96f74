package app.premium.state

/**
 * Represents the different states of an asynchronous operation.
 */
sealed interface LoadState<out T> {

    /** Represents a state where data is currently being loaded. */
    data object Loading : LoadState<Nothing>

    /**
     * Represents a state where the data has been loaded successfully.
     *
     * @param data The loaded data.
     */
    data class Success<T>(val data: T) : LoadState<T>

    /**
     * Represents a state where an error occurred during data loading.
     */
    data class Failure(
        /** The exception that occurred during loading. */
        val error: Exception
    ) : LoadState<Nothing>
}

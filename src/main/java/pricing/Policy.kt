package pricing

/**
 * How a paywall's offers are chosen: by default, from the SKUs the app configures.
 */
enum class Policy { DEFAULT }

package premium

import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the user has premium, now and as it changes.
 */
public interface PremiumStatusSource {
    public val premiumStatusFlow: StateFlow<Boolean>

    public fun isPremium(): Boolean = premiumStatusFlow.value
}

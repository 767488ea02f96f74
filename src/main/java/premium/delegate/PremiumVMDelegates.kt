package premium.delegate

import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import paywall.PaywallType
import pricing.Policy
import theme.ScreenMode

/**
 * Builds a paywall's [PremiumVMDelegate] with PremiumHelper's services; [resId] names the
 * paywall layout and [appDesign] the app's light or dark mode, for analytics.
 */
internal fun <SS> createPremiumVMDelegate(
    scope: CoroutineScope,
    args: PremiumArgs,
    policy: Policy,
    resId: String,
    appDesign: ScreenMode
): PremiumVMDelegate<SS> {
    val premiumHelper = PremiumHelper.getInstance()
    return PremiumVMDelegate(
        scope = scope,
        args = args,
        analytics = premiumHelper.analytics,
        configuration = premiumHelper.getConfiguration(),
        preferences = premiumHelper.preferences,
        relaunchCoordinator = premiumHelper.relaunchCoordinator,
        billing = premiumHelper.billing,
        premiumManager = premiumHelper.premiumManager,
        paywallType = when (policy) {
            Policy.DEFAULT -> PaywallType.APP_DEFINED
        },
        layoutId = resId,
        screenMode = appDesign
    )
}

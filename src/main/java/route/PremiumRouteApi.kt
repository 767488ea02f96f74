package route

import android.content.Context
import android.content.Intent
import com.telriro.premium.base.startLikePro.StartLikeProActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.midenex.ui.MideNexActivity
import premium.delegate.PremiumScreenType

/**
 * The built-in paywall route: the JSON paywall when the app ships its layout, else the
 * start-like-pro paywall.
 */
public class PremiumRouteApi {
    public fun createIntent(context: Context): Intent {
        val screen = if (PremiumHelper.getInstanceOrNull()?.layoutManager != null) MideNexActivity::class.java else StartLikeProActivity::class.java
        return Intent(context, screen).putExtra("premium_screen_type", PremiumScreenType.START_LIKE_PRO)
    }
}

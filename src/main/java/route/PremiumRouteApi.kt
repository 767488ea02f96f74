package route

import android.content.Context
import android.content.Intent
import com.telriro.premium.base.startLikePro.StartLikeProActivity
import premium.delegate.PremiumScreenType

/**
 * The built-in paywall route: the start-like-pro paywall.
 */
public class PremiumRouteApi {
    public fun createIntent(context: Context): Intent =
        Intent(context, StartLikeProActivity::class.java).putExtra("premium_screen_type", PremiumScreenType.START_LIKE_PRO)
}

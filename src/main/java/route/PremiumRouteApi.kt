package route

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * The built-in paywall route: the start-like-pro paywall.
 */
public class PremiumRouteApi {
    public fun createIntent(context: Context): Intent =
        throw ActivityNotFoundException("The start-like-pro paywall is not in this build yet")
}

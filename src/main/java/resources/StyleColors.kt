package resources

import app.R

object StyleColors {
    /** The rate dialog's button background when its style gives none. */
    val defaultBackground: Int = R.color.rate_background
}

/*
 * Holds optional color strings for splash, premium screen and support button theming; every field
 * defaults to null, and both splash colors are private.
 */
package theme

data class PHTheme(
    private val splashBackgroundColor: String? = null,
    private val splashTitleColor: String? = null,

    val premiumBackgroundColor: String? = null,
    val premiumIconsColor: String? = null,
    val premiumCtaBackgroundColor: String? = null,
    val premiumCtaTextColor: String? = null,
    val premiumPrimaryTextColor: String? = null,
    val premiumSecondaryTextColor: String? = null,

    val supportSendBtnBgColor: String? = null,
    val supportSendBtnTextColor: String? = null,
)

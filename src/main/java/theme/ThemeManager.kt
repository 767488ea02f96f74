package theme

import core.R
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import app.premium.state.PremiumActivity
import com.google.gson.Gson
import com.telriro.premiumhelper.support.ContactSupportActivity

internal class ThemeManager(private val context: Context) {

    /**
     * Themes are stored as JSON strings under KEY_LIGHT_THEME and KEY_DARK_THEME in this private
     * preferences file.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun applyActivityTheme(
        activity: PremiumActivity,
        phTheme: PHTheme
    ) {
        // Promo button
        val priceButton = activity.findViewById<TextView>(R.id.priceView)
        if (priceButton != null) {
            // Every premium color used here must be a valid color string. Color.parseColor throws
            // on an unparseable value.
            priceButton.setTextColor(Color.parseColor(phTheme.premiumCtaTextColor))

            ViewCompat.setBackgroundTintList(
                priceButton,
                ColorStateList.valueOf(Color.parseColor(phTheme.premiumCtaBackgroundColor))
            )
        }

        // Root view
        val container = activity.findViewById<ViewGroup>(android.R.id.content)
        // The first child of android.R.id.content is the layout root set by setContentView.
        val rootView = container.getChildAt(0)
        rootView.setBackgroundColor(Color.parseColor(phTheme.premiumBackgroundColor))

        // primary icon text color
        val primaryIconTextColor = Color.parseColor(phTheme.premiumIconsColor!!)

        // Header icon
        val premiumIcon = activity.findViewById<ImageView>(R.id.premiumIcon)
        premiumIcon?.setColorFilter(primaryIconTextColor)

        // Recursively apply color to all ImageView and AppCompatTextView elements
        applyColorRecursively(rootView, primaryIconTextColor)

        // Old price
        activity.findViewById<TextView>(R.id.oldPrice)?.setTextColor(Color.parseColor(phTheme.premiumPrimaryTextColor))

        // Primary text
        activity.findViewById<TextView>(R.id.oldPrice)?.setTextColor(Color.parseColor(phTheme.premiumPrimaryTextColor))

        // Secondary texts
        val textViews = listOf(
            activity.findViewById<TextView>(R.id.secondaryText1),
            activity.findViewById<TextView>(R.id.secondaryText2),
            activity.findViewById<TextView>(R.id.secondaryText3)
        )
        // All three secondary text views must exist in the layout, or the call on a missing one
        // throws.
        textViews.forEach { it.setTextColor(Color.parseColor(phTheme.premiumSecondaryTextColor)) }

        // Progress bar
        val progressBar = activity.findViewById<ProgressBar>(R.id.loadingProgress)
        // The layout must contain loadingProgress. The tint is skipped only when the view has no
        // indeterminate drawable.
        progressBar.indeterminateDrawable?.also { drawable ->
            DrawableCompat.setTint(
                DrawableCompat.wrap(drawable),
                Color.parseColor(phTheme.premiumSecondaryTextColor)
            )
        }
    }
    fun applyButtonTheme(
        activity: ContactSupportActivity,
        phTheme: PHTheme
    ) {
        // Button
        val button = activity.findViewById<Button>(R.id.supportSendButton)


        // Unlike the premium screen, a missing button or a null color leaves that attribute at its
        // layout default.
        if (button != null) {
            phTheme.supportSendBtnBgColor?.let { bgColor ->
                ViewCompat.setBackgroundTintList(
                    button,
                    ColorStateList.valueOf(Color.parseColor(bgColor))
                )}

            phTheme.supportSendBtnTextColor?.let { textColor ->
                button.setTextColor(Color.parseColor(textColor))
            }

        }
    }

    /**
     * Returns the saved theme for the current system mode (light or dark).
     * The mode is detected from the context.
     *
     * @return The [PHTheme] object if found, otherwise null.
     */
    fun getSavedTheme(): PHTheme? {
        // Only the night bits of uiMode are compared, so other uiMode flags do not affect which
        // theme is chosen.
        val isDark = (context.resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        return loadTheme(isDark)
    }

    /**
     * Loads a [PHTheme] object from SharedPreferences based on the theme mode.
     *
     * @param isDark `true` to load the dark theme, `false` for the light theme.
     * @return The [PHTheme] object if found, otherwise null.
     */
    fun loadTheme(isDark: Boolean): PHTheme? {
        val themeKey = if (isDark) KEY_DARK_THEME else KEY_LIGHT_THEME
        val json = preferences.getString(themeKey, null)
        // A missing key gives null. Malformed JSON makes Gson throw instead of returning null.
        return json?.let { gson.fromJson(it, PHTheme::class.java) }
    }

    /**
     * Recursively applies a color to all [ImageView] and [AppCompatTextView] elements within a view hierarchy.
     *
     * @param view The root view to start the recursive application.
     * @param color The [Int] color to apply to the icons and text.
     */
    private fun applyColorRecursively(view: View, color: Int) {
        // ViewGroups only recurse. Plain TextViews that are not AppCompatTextView are left
        // unchanged.
        when (view) {
            is ViewGroup -> {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    val child = view.getChildAt(i)
                    applyColorRecursively(child, color)
                }
            }
            is ImageView -> {
                view.setColorFilter(color)
            }
            is AppCompatTextView -> {
                // Apply text color
                view.setTextColor(color)
                // Apply compound drawable tint
                applyDrawableTint(view, color)
            }
        }
    }

    private fun applyDrawableTint(textView: TextView, color: Int) {
        // compoundDrawables always has four slots: start/left, top, end/right, bottom. An empty
        // slot is null.
        textView.compoundDrawables.forEach { drawable ->
            drawable?.let {
                // Mutated first, so the tint stays off drawables shared with other views.
                val wrapped = DrawableCompat.wrap(it.mutate())
                DrawableCompat.setTint(wrapped, color)
            }
        }
    }

    companion object{

        private const val KEY_LIGHT_THEME = "light_theme"
        private const val KEY_DARK_THEME = "dark_theme"
        private const val PREFS_NAME = "theme_prefs"
    }
}

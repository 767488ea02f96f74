/*
 * Base paywall screen that themes itself, inflates a layout chosen by the view model and styles
 * its views once in onCreate. Whenever render receives a PhPremiumUiSuccess, it fills in the
 * prices, CTA and legal links. Most styling branches on one test, a premium user who is not
 * start-like-pro, and uses larger or bolder text in that case. View references are lazy lookups
 * cached on first use, so they must not be read before setContentView and the stub inflation have
 * run. A timer, collected while the screen is started, can overwrite the title.
 */
package app.premium.state

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.interstitial.InterstitialHost
import com.google.android.material.color.MaterialColors
import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.launch
import core.ConfigKeys
import premium.core.R
import premium.delegate.PremiumUiDelegate
import premium.util.handleInsets
import premium.util.setFullscreen
import premium.window.SecureWindowController
import theme.ThemeManager

abstract class PremiumActivity : AppCompatActivity(), PremiumUiDelegate.PremiumRenderer<PhPremiumUiSuccess>, SecureWindowController.SecureWindowHost, InterstitialHost {

    private lateinit var presenter: PremiumUiDelegate<PhPremiumUiSuccess>

    protected open val viewModel: PremiumOffersViewModel by viewModels()

    /**
     * Each lookup runs once, and a null found before the view exists stays null; this is why
     * onCreate inflates everything before touching these.
     */
    protected val topContainer: View? by lazy { findTopContainer() }
    protected val titleView: TextView? by lazy { findTitleView() }
    protected val priceView: TextView? by lazy { findPriceView() }
    protected val oldPriceView: TextView? by lazy { findOldPriceView() }
    protected val ctaView: TextView? by lazy { findCtaView() }
    protected val closeButton: View? by lazy { findCloseButton() }
    protected val termsView: TextView? by lazy { findTermsView() }
    protected val loadingView: View? by lazy { findLoadingView() }

    /**
     * Fetches the singleton on every access instead of holding it.
     */
    private val premiumHelper: PremiumHelper
        get() = PremiumHelper.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and before any inflation, so inflated views pick
        // up its attributes.
        applyTheme()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(viewModel.getOfferResourceId())
        // The stub is inflated before any lazy view is read, so the views inside it can be found.
        inflateOptionalStub()

        presenter = PremiumUiDelegate(this, viewModel, this)

        setupCloseButton()
        updateCloseVisibility()
        updateSubtitle()
        styleTitleView()
        stylePriceView()
        styleOldPriceView()
        updateTrialBadge()
        setupCtaButton()
        enableTermsLinks()

        // With edge-to-edge on, the top container gets the system-bar insets as padding so its
        // content is not drawn under the bars.
        handleInsets(this) {
            applyInsets(this)
        }

        val themeManager = ThemeManager(this)
        themeManager.getSavedTheme()?.let {
            themeManager.applyActivityTheme(this, it)
        }

        observeTimer()
        viewModel.showContrastCheckerIfEnabled(this)
    }

    private fun applyTheme() {
        val ta = obtainStyledAttributes(
            R.style.PremiumDefaultTheme,
            intArrayOf(R.attr.premiumTheme)
        )
        // getResourceId yields -1 when the attribute is absent, and any non-positive id falls back
        // to the default style.
        val themeId = ta.getResourceId(0, -1).takeIf { it > 0 }
            ?: R.style.PremiumDefaultTheme
        setTheme(themeId)
        ta.recycle()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Fullscreen is on only while the window has focus and the configuration flag asks for it;
        // losing focus turns it off.
        setFullscreen(this, hasFocus && isFullscreenPaywall())
    }

    private fun inflateOptionalStub() {
        // If the id is missing or no longer a ViewStub, as after an earlier inflate, nothing
        // happens.
        val stub = findViewById<View>(R.id.optionalStub) as? ViewStub ?: return
        // The layout is swapped only while it is still the base one, so a stub set to another
        // layout keeps it.
        if (stub.layoutResource == R.layout.premium_stub_base &&
            viewModel.isPremiumUser && !viewModel.isStartLikePro
        ) {
            stub.layoutResource = R.layout.premium_stub_trial
        }
        stub.inflate()
    }

    private fun isFullscreenPaywall(): Boolean {
        return premiumHelper.getConfiguration().get(ConfigKeys.PH_IS_PAYWALL_FULLSCREEN)
    }

    private fun setupCloseButton() {
        closeButton?.setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun findCloseButton(): View? = findViewById(R.id.closeButton)

    private fun onCloseClicked(view: View) {
        // Closing is reported to the view model as a user action; nothing here finishes the
        // activity itself.
        viewModel.onUserAction(userClicked = true)
    }

    private fun updateCloseVisibility() {
        val icon = findViewById<ImageView?>(R.id.closeIcon) ?: return
        // This is the exact negation of the subscribed check used elsewhere: the icon shows unless
        // the user is premium and not start-like-pro.
        icon.isVisible = viewModel.isStartLikePro || !viewModel.isPremiumUser
    }

    private fun setupCtaButton() {
        ctaView?.setOnClickListener {
            onCtaClicked(it)
        }
    }

    private fun findCtaView(): TextView? = findViewById(R.id.ctaView)

    /**
     * The tap is forwarded to the view model together with this activity.
     */
    private fun onCtaClicked(view: View) {
        viewModel.showOffer(this)
    }

    private fun updateTrialBadge() {
        val badge = findViewById<TextView?>(R.id.trialBadge) ?: return
        if (viewModel.isPremiumUser && !viewModel.isStartLikePro) {
            badge.text = getString(R.string.premium_trial_badge)
            badge.isVisible = true
        } else {
            badge.isVisible = false
        }
    }

    private fun styleOldPriceView() {
        val oldPrice = oldPriceView ?: return
        // The strike-through flag is ORed into the existing flags, so other paint flags are kept.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        if (viewModel.isPremiumUser && !viewModel.isStartLikePro) {
            oldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } else {
            // COMPLEX_UNIT_PX is used because themePriceTextSizePx already returns pixels, and
            // passing sp would scale the value twice.
            oldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, themePriceTextSizePx())
        }
    }

    /** The theme's premiumTextSize in pixels; 12 sp when it is missing or not positive. */
    private fun themePriceTextSizePx(): Float {
        val themeTextSize = obtainStyledAttributes(
            R.style.PremiumDefaultTheme,
            intArrayOf(R.attr.premiumTextSize)
        )
        // getDimension returns the -1 default when the attribute is absent; that value and zero
        // both fall back to 12 sp, which is 36 px at density 3 and font scale 1.
        val defaultSizePx = themeTextSize.getDimension(0, -1f)
            .takeIf { it > 0f }
            ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        themeTextSize.recycle()
        return defaultSizePx
    }

    private fun stylePriceView() {
        val price = priceView ?: return
        if (viewModel.isPremiumUser && !viewModel.isStartLikePro) {
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } else {
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, themePriceTextSizePx())
        }
    }

    private fun styleTitleView() {
        val title = titleView ?: return
        if (viewModel.isPremiumUser && !viewModel.isStartLikePro) {
            title.setTextColor(
                MaterialColors.getColor(this, R.attr.premiumTitleColor, Color.BLACK)
            )
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38f)
            // Passing the current typeface keeps its family and changes only the style.
            title.setTypeface(title.typeface, Typeface.BOLD)
        } else {
            title.setText(R.string.premium_title_default)
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            title.setTypeface(title.typeface, Typeface.NORMAL)
        }
    }

    private fun enableTermsLinks() {
        termsView?.apply {
            // LinkMovementMethod is what lets the ClickableSpans set in render receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun updateSubtitle() {
        val subtitle = findViewById<TextView?>(R.id.subtitle) ?: return
        if (viewModel.isPremiumUser && !viewModel.isStartLikePro) {
            subtitle.setText(R.string.premium_subtitle_subscribed)
        } else {
            subtitle.setText(R.string.premium_subtitle_default)
        }
    }

    private fun findTitleView(): TextView? = findViewById(R.id.titleView)
    private fun findPriceView(): TextView? = findViewById(R.id.priceView)
    private fun findOldPriceView(): TextView? = findViewById(R.id.oldPriceView)
    private fun findTermsView(): TextView? = findViewById(R.id.termsView)
    private fun findLoadingView(): View? = findViewById(R.id.loadingView)
    private fun findTopContainer(): View? = findViewById(R.id.topContainer)

    private fun applyInsets(windowInsets: Insets) {
        topContainer?.setPadding(
            windowInsets.left,
            windowInsets.top,
            windowInsets.right,
            windowInsets.bottom
        )
    }

    private fun observeTimer() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops when the screen leaves STARTED and restarts on return; null
                // values leave the current title unchanged.
                viewModel.timerText.collect { value ->
                    value?.let { titleView?.text = it }
                }
            }
        }
    }

    /**
     * Both callbacks only toggle the loading view: an error hides it, and a dismissal shows it
     * again.
     */
    override fun showError(error: Exception) {
        loadingView?.isVisible = false
    }

    override fun onDismissed() {
        loadingView?.isVisible = true
    }

    override fun render(data: PhPremiumUiSuccess) {
        priceView?.text = data.priceText
        oldPriceView?.text = data.oldPriceText
        // ctaButtonText is a string resource id, so it is resolved here.
        ctaView?.text = getString(data.ctaButtonText)
        termsView?.text = buildLegalText(data).linkifyLegalText(
            onPrivacyClick = { openPrivacyPolicy() },
            onTermsClick = { openTerms() }
        )
        // The loading view is hidden and a paywall-shown event is tracked on every render call,
        // not just the first.
        loadingView?.isVisible = false
        premiumHelper.analytics.trackPaywallShown()
    }

    private fun openPrivacyPolicy() {
        premiumHelper.showPrivacyPolicy(this)
    }

    private fun openTerms() {
        premiumHelper.showTerms(this)
    }

    private fun buildLegalText(data: PhPremiumUiSuccess): CharSequence {
        // The trial disclaimer is left out on the one-time-offer path, which matches the mapper's
        // check.
        val trialText = if (data.isOneTimeOfferAvailable && !data.isStartLikeAPro) {
            ""
        } else {
            getString(R.string.premium_trial_disclaimer)
        }
        val legalText = HtmlCompat.fromHtml(
            getString(R.string.premium_legal_format, "ph://terms", "ph://privacy"),
            0
        )
        // The space appears only when a disclaimer follows, so otherwise the text has no trailing
        // space.
        val separator = if (trialText.isEmpty()) "" else " "

        // Every paywall shows the terms and privacy links, followed by the disclaimer where it has
        // one.
        return TextUtils.concat(legalText, separator, trialText)
    }

    private fun CharSequence.linkifyLegalText(
        onPrivacyClick: () -> Unit,
        onTermsClick: () -> Unit
    ): CharSequence {
        val spannable = SpannableString(this)
        // Each URLSpan is swapped for a ClickableSpan over the same range and flags, so a tap
        // calls back into the activity instead of opening the address as a link.
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)
            val url = span.url
            spannable.removeSpan(span)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Only the two known addresses act; any other link in the string does nothing
                    // when tapped.
                    when (url) {
                        "ph://terms" -> onTermsClick()
                        "ph://privacy" -> onPrivacyClick()
                    }
                }
            }, start, end, flags)
        }
        return spannable
    }
}

/*
 * Shows a list of languages, tracks the user's pick through a view model and applies the chosen
 * locale app-wide. After that it either finishes or moves on to the next onboarding step. The view
 * model is built with the sorted languages, the current app locales and analytics. Its UI state
 * feeds render and its events feed applyLocaleAndFinish. A lazily built LayoutConfig decides where
 * the continue action sits, whether search shows, fullscreen mode and the ad slot, and several
 * lazy view references depend on it, so they must not be read before setContentView. Ads come
 * first from a native or banner cached on the view model, and otherwise are loaded in a coroutine
 * and reported back.
 */
package com.telriro.premiumhelper.ui.language

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import callbacks.LanguageCallbacks
import com.google.android.material.button.MaterialButton
import com.telriro.premiumhelper.PremiumHelper
import java.util.Locale
import kotlinx.coroutines.launch
import languages.AdPosition
import languages.AdRequestFactory
import languages.AdType
import languages.ButtonStyler
import languages.CtaPosition
import languages.LanguageAdapter
import languages.LanguageAnalytics
import languages.LanguageMapper
import languages.LanguageRepository
import languages.LanguageUiState
import navigation.LanguageNavigation
import onboarding.OnboardingScreen
import res.R
import util.collectIn
import util.enableEdgeToEdge
import util.handleInsets
import premium.util.setFullscreen

/**
 * Lets the user pick the app language, either during onboarding or from the settings.
 */
internal class LanguageActivity :
    AppCompatActivity(),
    LanguageNavigation,
    LanguageCallbacks.LanguageListener {

    /**
     * The factory runs only when the view model is first created. It survives configuration
     * changes, so initialLocales, analytics and autoApply captured here stay fixed across
     * rotations. Reading isSettingsMode, stepIndex and layoutConfig inside it triggers their lazy
     * initialization.
     */
    private val viewModel: LanguageViewModel by viewModels(
        factoryProducer = {
            viewModelFactory {
                addInitializer(LanguageViewModel::class) {
                    LanguageViewModel(
                        languages         = LanguageMapper.let {
                            // Language entries are built from the repository's locales and then
                            // sorted.
                            it.sort(
                                it.toLanguages(LanguageRepository(application).locales)
                            )
                        },
                        initialLocales    = getAppLocales(),
                        savedStateHandle  = createSavedStateHandle(),
                        analytics         = LanguageAnalytics(
                            analytics   = PremiumHelper.getInstance().analytics,
                            screen      = OnboardingScreen.Language.id,
                            stepIndex   = stepIndex,
                            screenId    = if (isSettingsMode) "settings" else "onboarding",
                        ),
                        autoApply         = layoutConfig.autoApply,
                        isSettingsMode    = isSettingsMode,
                    )
                }
            }
        }
    )

    /**
     * Read once from the launch intent. It chooses between finishing and advancing onboarding, and
     * it sets the analytics screen id and stepIndex.
     */
    private val isSettingsMode: Boolean by lazy {
        LanguageExtras.isFromSettings(intent)
    }

    /**
     * Always 0 in settings mode, otherwise the onboarding step index of the language screen. The
     * value goes to both analytics and AdRequestFactory.create.
     */
    private val stepIndex: Int by lazy {
        if (isSettingsMode) 0
        else PremiumHelper.getInstance().onboarding
            .stepIndexOf(OnboardingScreen.Language)
    }

    private val layoutConfig: LayoutConfig by lazy { createLayoutConfig() }

    // ── Lazy view refs ────────────────────────────────────────────────
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recycler)
    }
    private val ctaView: View by lazy {
        findViewById(R.id.cta_fallback)
    }
    /**
     * bottom_cta is used only if it exists and either the position is BOTTOM_CTA or the top CTA is
     * off. For example, with useTopCta true and a position other than BOTTOM_CTA, the action falls
     * back to ctaView.
     */
    private val actionView: View by lazy {
        findViewById<View?>(R.id.bottom_cta)
            .takeIf { layoutConfig.ctaPosition == CtaPosition.BOTTOM_CTA || !layoutConfig.useTopCta }
            ?: ctaView
    }
    /**
     * Decides in applyInsets whether the cta container is shown and receives the top inset.
     */
    private val ctaHidden: Boolean by lazy {
        layoutConfig.useTopCta || actionView === ctaView
    }

    /**
     * Created at construction, but the lambda touches viewModel only when a row is selected, which
     * is after onCreate.
     */
    private val adapter: LanguageAdapter = LanguageAdapter { selection ->
        viewModel.onLanguageSelected(selection)
    }
    /**
     * One Resources per locale, so repeated renders with the same selection build the
     * configuration context only once.
     */
    private val localeResources = mutableMapOf<Locale, Resources>()

    private fun resolveAdType(): AdType {
        val premiumHelper = PremiumHelper.getInstance()
        // Ad-free always wins over the configured ad mode.
        return if (viewModel.isAdFree) {
            AdType.NONE
        } else {
            LayoutConfig.resolveAdType(premiumHelper.getConfiguration(), premiumHelper.preferences.adMode)
        }
    }

    // ── onCreate ──────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so inflation and later
        // attribute lookups see it.
        applyThemeFromAttrs()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)

        recyclerView.adapter = adapter
        findViewById<View?>(R.id.title)?.let { ViewCompat.setAccessibilityHeading(it, true) }

        // This must run before collectFlows. Once ctaView has an icon, updateTexts writes the
        // localized label into contentDescription instead of the text.
        setupIconButton()
        styleButton()
        setupSearchField()
        applyInsets()
        setupListeners()
        collectFlows()
        loadAd()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    // ── Lifecycle ─────────────────────────────────────────────────────
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Edge-to-edge stays on only while the window has focus and the layout is fullscreen, and
        // losing focus turns it off.
        setFullscreen(this, hasFocus && layoutConfig.isFullscreen)
    }

    // ── Theme ─────────────────────────────────────────────────────────
    // Uses the theme given by the host app's attribute, or the default language theme.
    private fun applyThemeFromAttrs() {
        val themeAttributes = theme.obtainStyledAttributes(intArrayOf(R.attr.languageTheme))
        // Resolves to 0 when the host theme leaves the attribute undefined, which selects the
        // default style.
        val themeId = themeAttributes.getResourceId(0, 0)
        themeAttributes.recycle()
        setTheme(themeId.takeIf { it != 0 } ?: R.style.LanguageTheme)
    }

    // ── Locales ───────────────────────────────────────────────────────
    private fun getAppLocales(): List<Locale> {
            // App-specific locales win when set, else the system configuration's list. With none
            // set and a system list of fr, en, the result is [fr, en]. Null entries are dropped,
            // and an empty result falls back to the default locale.
            val locales = AppCompatDelegate.getApplicationLocales()
                .takeIf { !it.isEmpty }
                ?: ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            return (0 until locales.size())
                .mapNotNull { locales[it] }
                .ifEmpty { listOf(Locale.getDefault()) }
        }


    /**
     * A null locale leaves the app locales unchanged, but the screen still finishes or advances.
     */
    private fun applyLocaleAndFinish(localeToApply: Locale?) {
        localeToApply?.let {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(it))
        }

        if (isSettingsMode) {
            finish()
        } else {
            PremiumHelper.getInstance().onboarding.showNext(OnboardingScreen.Language, this)
        }
    }

    // ── Ad ────────────────────────────────────────────────────────────
    private fun loadAd() {
        val viewId  = when (layoutConfig.adPosition) {
            AdPosition.TOP    -> R.id.top_ad
            AdPosition.BOTTOM -> R.id.bottom_ad
        }
        // With no container for the configured position, the result is reported as NONE and not
        // loaded.
        val adLayout = findViewById<ViewGroup?>(viewId)
            ?: run { AdLog.logAdSkipped(); viewModel.onAdResult(AdType.NONE, false); return }

        // ── Priority 1: reuse an already loaded native ad ─────────────
        viewModel.nativeAd?.let { holder ->
            val view    = holder.nativeView.root
            (view.parent as? ViewGroup)?.removeView(view)

            NativeAdLoader.applyStyle(
                holder.nativeView.layoutStyle,
                layoutConfig.adPosition,
                this
            )

            // The cached view is first detached from its previous parent because a View cannot
            // have two parents. It may still be attached to a layout from an earlier instance of
            // this activity.
            adLayout.addView(view)
            adLayout.isVisible = true
            return
        }

        // ── Priority 2: reuse an already loaded banner ────────────────
        viewModel.bannerAd?.let { cached ->
            LanguageBannerLoader(this).show(adLayout, cached)
            // A reused banner returns without reporting a new ad result.
            return
        }

        // ── Priority 3: load fresh ────────────────────────────────────
        val resolved   = resolveAdType()
        val bannerSize = resolved.bannerSize
        // The request is reported before loading starts, and the outcome is reported separately
        // once the load completes.
        viewModel.onAdRequested(resolved)

        val request = AdRequestFactory.create(stepIndex, resolved)

        // Native is checked first. Any other type needs a banner size, so a type without one, such
        // as NONE, takes the skip branch.
        if (resolved == AdType.NATIVE) {
            // The load runs in lifecycleScope and is cancelled with the activity. The holder is
            // stored on the view model so a recreated activity can reuse it through the branches
            // above.
            lifecycleScope.launch {
                val holder = NativeAdLoader(this@LanguageActivity).load(adLayout, layoutConfig.adPosition, request)
                viewModel.nativeAd = holder
                viewModel.onAdResult(
                    resolved,
                    bannerLoaded = holder != null
                )
            }
        } else if (bannerSize != null) {
            lifecycleScope.launch {
                val holder = LanguageBannerLoader(this@LanguageActivity).load(adLayout, bannerSize, request)
                viewModel.bannerAd = holder
                viewModel.onAdResult(
                    resolved,
                    bannerLoaded = holder != null
                )
            }
        } else {
            AdLog.logAdSkipped()
            viewModel.onAdResult(AdType.NONE, false)
        }
    }

    /**
     * The copied configuration differs only in locale, so strings resolve in the selected language
     * without changing the activity's own resources.
     */
    private fun getLocalizedResources(locale: Locale): Resources =
        localeResources.getOrPut(locale) {
            Configuration(resources.configuration)
                .also { it.setLocale(locale) }
                .let(::createConfigurationContext)
                .resources
        }

    // ── UI rendering ──────────────────────────────────────────────────
    private fun render(state: LanguageUiState) {
        // Without a selection, the previous texts and layout direction remain.
        state.selectedLanguage
            ?.let { updateLayoutDirection(it.locale); updateTexts(it.locale) }

        // The fallback CTA is hidden with INVISIBLE so it keeps its space, while any other action
        // stays visible but is disabled and dimmed to 0.4 alpha.
        if (actionView === ctaView)
            ctaView.visibility = if (state.isContinueEnabled) View.VISIBLE else View.INVISIBLE
        else {
            actionView.isEnabled = state.isContinueEnabled
            actionView.alpha     = if (state.isContinueEnabled) 1f else 0.4f
        }

        // The scroll runs in the commit callback so the index refers to the list actually
        // displayed.
        adapter.submitList(state.items) { scrollToSelected(state) }
    }

    private fun updateTexts(locale: Locale) {


        findViewById<TextView?>(R.id.title)?.text =
            getLocalizedResources(locale).getString(R.string.search_title)
        findViewById<TextView?>(R.id.search)?.hint =
            getLocalizedResources(locale).getString(R.string.search_hint)

        // An action that is not a TextView gets no label. The fallback uses the cta string and any
        // other action uses the action string.
        val view = actionView as? TextView ?: return
        val text = getLocalizedResources(locale).getString(
            if (view === ctaView) R.string.cta else R.string.action
        )
        // An icon-only MaterialButton keeps its label as content description
        if (view is MaterialButton && view.icon != null)
            view.contentDescription = text
        else
            view.text = text
    }

    private fun updateLayoutDirection(locale: Locale) {
        // A right-to-left locale yields RTL, which mirrors the whole screen from the content
        // root's first child.
        val direction = TextUtils.getLayoutDirectionFromLocale(locale)
        findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?.layoutDirection = direction

        findViewById<ImageView?>(R.id.logo)?.let {
            // The drawable does not follow the view's direction by itself, so it is set explicitly
            // and the view is redrawn.
            it.drawable?.let { d ->
                DrawableCompat.setLayoutDirection(d, direction)
            }
            it.invalidate()
        }
    }

    // ── Views ─────────────────────────────────────────────────────────
    private fun styleButton() {
        // Only a distinct action Button is styled, and the fallback ctaView is left as inflated.
        val button = (actionView.takeIf { it !== ctaView } as? Button)
            ?: return
        ButtonStyler.apply(button, LanguageConfig.getButtonStyle(this))

        val backgroundAndTextAttributes = theme.obtainStyledAttributes(
            intArrayOf(R.attr.languageButtonBackground, R.attr.languageButtonTextColor)
        )
        // A theme background replaces whatever the styler set, and the tint is cleared so it does
        // not recolor the new drawable.
        backgroundAndTextAttributes.getDrawable(0)?.let { newBackground ->
            button.background = newBackground
            ViewCompat.setBackgroundTintList(button, null)
        }
        backgroundAndTextAttributes.getColorStateList(1)?.let {
            button.setTextColor(it)
        }
        backgroundAndTextAttributes.recycle()
    }

    private fun collectFlows() {
        // Every UI state goes to render, and every LocaleSelected event triggers
        // applyLocaleAndFinish.
        collectIn(viewModel.uiState, action = ::render)

        collectIn(viewModel.events) { event ->
            when (event) {
                is LanguageEvent.LocaleSelected -> applyLocaleAndFinish(event.locale)
            }
        }
    }

    private fun applyInsets() {
        // Falls back to the inflated layout root when no view has the root id.
        val root: View = findViewById<View>(R.id.root)
            ?: findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // The cta container is shown only when ctaHidden, and it is kept as an inset target only
        // in that case.
        val ctaVis = findViewById<View?>(R.id.cta)?.also { it.isVisible = ctaHidden }?.takeIf { ctaHidden }
        val bot    = findViewById<View?>(R.id.bottom)

        // Base paddings are captured once so each inset pass adds to them instead of accumulating.
        // A base of 16 with an inset of 24 gives 40 every time, not 64 then 88.
        val rvLeft  = recyclerView.paddingLeft
        val rvRight = recyclerView.paddingRight
        // Fullscreen layouts pad only for the display cutout, while others also pad for the system
        // bars.
        handleInsets(
            if (layoutConfig.isFullscreen) WindowInsetsCompat.Type.displayCutout()
            else WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()
        ) {
            // top inset goes to the cta container when shown, else to the root
            if (ctaVis != null) ctaVis.updatePadding(left = left, top = top, right = right)
            else                root.updatePadding(top = top)

            // horizontal insets go to the bottom container when present, else to the list
            if (bot != null) bot.updatePadding(left = left, right = right)
            else             recyclerView.updatePadding(left = rvLeft + left, right = rvRight + right)

            // The bottom inset always goes to the root, whichever containers exist.
            root.updatePadding(bottom = bottom)
        }
    }

    private fun setupIconButton() {
        // The button changes only when ctaView is a MaterialButton and the theme supplies an icon.
        val button = ctaView as? MaterialButton ?: return
        val icon   = theme.obtainStyledAttributes(intArrayOf(R.attr.languageCtaIcon))
            .let { attributes -> attributes.getDrawable(0).also { attributes.recycle() } }
            ?: return
        button.contentDescription = button.text   // keeps the label available to screen readers
        button.text         = null
        button.icon         = icon
        button.iconPadding  = 0
        button.iconGravity  = MaterialButton.ICON_GRAVITY_TEXT_START
    }

    private fun setupSearchField() {
        findViewById<EditText?>(R.id.search)?.let { search ->
            search.visibility = if (layoutConfig.searchEnabled) View.VISIBLE else View.GONE
            // With search disabled, the field is gone and no listeners are attached.
            if (!layoutConfig.searchEnabled) return

            search.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged   (s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // A null editable is sent as an empty query.
                override fun afterTextChanged(s: Editable?) { viewModel.onSearchQueryChanged(s?.toString() ?: "") }
            })
            // Hide the keyboard on the IME search action
            search.setOnEditorActionListener { textView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    WindowCompat.getInsetsController(window, textView)
                        .hide(WindowInsetsCompat.Type.ime())
                    textView.clearFocus()
                    true
                } else false
            }
        }
    }

    // ── UI interactions ───────────────────────────────────────────────
    private fun setupListeners() {
        // bottom_cta is visible only when it is the chosen action, and ctaView stays invisible
        // whenever another view acts.
        findViewById<View?>(R.id.bottom_cta)?.isVisible = actionView.id == R.id.bottom_cta
        ctaView.isInvisible = actionView !== ctaView
        actionView.setOnClickListener { viewModel.onContinueClicked() }
        // Back presses go to the view model instead of the default finish.
        onBackPressedDispatcher.addCallback(this) { viewModel.onCloseClicked() }

        findViewById<ImageView?>(R.id.logo)?.let {
            // The logo shows only if it has a drawable, and tapping it closes like back.
            it.isVisible = it.drawable != null
            it.setOnClickListener { viewModel.onCloseClicked() }
        }
        // Report when the user starts dragging the list
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a user drag counts, so the programmatic scroll in scrollToSelected is not
                // reported.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    viewModel.onListScrolled()
                }
            }
        })
    }

    // ── Scrolling ──────────────────────────────────────────────────────
    /**
     * Scrolls to the selected language once, so later list updates
     * don't move the user's own scroll position.
     */
    private fun scrollToSelected(state: LanguageUiState) {
        // The flag lives on the view model, so a recreated activity does not scroll again. It is
        // set before the lookup, so the scroll is attempted only on the first render, even if
        // nothing is selected yet.
        if (viewModel.hasScrolledToSelection) return

        viewModel.hasScrolledToSelection = true

        val index = state.items.indexOfFirst { it.isSelected }.takeIf { it >= 0 } ?: return
        recyclerView.scrollToPosition(index)
    }

    /**
     * Built from the current PremiumHelper configuration each time it is called, though the lazy
     * property calls it only once.
     */
    private fun createLayoutConfig(): LayoutConfig = LayoutConfig.create(PremiumHelper.getInstance().getConfiguration())
}

/*
 * Holds the picked language and the search query, and rebuilds the LanguageUiState from them on
 * every change. It sends a one-shot LocaleSelected event when the user continues or closes. The
 * pick is saved as a language tag in the SavedStateHandle; without a saved tag, the first initial
 * locale matching a language exactly or by language code is preselected. The ad holders and the
 * scroll flag live here, so they outlast the activity across configuration changes.
 */
package com.telriro.premiumhelper.ui.language

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import languages.AdType
import languages.Language
import languages.LanguageAnalytics
import languages.LanguageItem
import languages.LanguageUiState
import java.util.Locale

sealed class LanguageEvent {
    /** The screen is done; a null locale leaves the app's locale as it is. */
    data class LocaleSelected(val locale: Locale?) : LanguageEvent()
}

/**
 * The language screen's state: the languages matching the search, the one picked (at first the
 * app's current one, kept across process death), and when the screen is done.
 */
internal class LanguageViewModel(
    private val languages: List<Language>,
    initialLocales: List<Locale>,
    private val savedStateHandle: SavedStateHandle,
    private val analytics: LanguageAnalytics,
    private val autoApply: Boolean,
    private val isSettingsMode: Boolean,
) : ViewModel() {

    /**
     * Resolution order: a saved tag such as "pt-BR" wins. Otherwise an initial locale en-GB
     * matches an exact en-GB entry first, then the first entry whose language is "en", and with no
     * match selected stays null.
     */
    private var selected: Language? = savedStateHandle.get<String>(SELECTED)
        ?.let { tag -> languages.firstOrNull { it.locale.toLanguageTag() == tag } }
        ?: initialLocales.firstNotNullOfOrNull { locale ->
            languages.firstOrNull { it.locale == locale } ?: languages.firstOrNull { it.locale.language == locale.language }
        }
    private var query = ""
    private var scrollReported = false

    /**
     * Declared after selected and query because buildState reads them during initialisation.
     */
    private val state = MutableStateFlow(buildState())
    val uiState: StateFlow<LanguageUiState> = state

    /**
     * The buffered channel lets trySend return without suspending and keeps events sent before the
     * UI starts collecting. receiveAsFlow hands each event to one collector only.
     */
    private val eventChannel = Channel<LanguageEvent>(Channel.BUFFERED)
    val events: Flow<LanguageEvent> = eventChannel.receiveAsFlow()

    /** Premium users see no ads. */
    val isAdFree: Boolean
        get() = PremiumHelper.getInstance().premiumManager.isPremium()

    var nativeAd: NativeAdHolder? = null
    var bannerAd: BannerAdHolder? = null
    var hasScrolledToSelection = false

    private fun buildState() = LanguageUiState(
        items = languages.filter { query.isBlank() || it.name.contains(query.trim(), ignoreCase = true) }
            .map { LanguageItem(it, it == selected) },
        selectedLanguage = selected,
        isContinueEnabled = selected != null
    )

    fun onResume() = analytics.onShown()

    fun onLanguageSelected(language: Language) {
        selected = language
        savedStateHandle[SELECTED] = language.locale.toLanguageTag()
        analytics.onSelected(language.locale.toLanguageTag())
        state.value = buildState()
        // With auto-apply, a pick ends the screen at once with that locale.
        if (autoApply) onContinueClicked()
    }

    fun onSearchQueryChanged(text: String) {
        query = text
        state.value = buildState()
    }

    fun onContinueClicked() {
        // Without a pick nothing is sent. The continue button is also disabled then, through
        // isContinueEnabled.
        val locale = selected?.locale ?: return
        analytics.onApplied(locale.toLanguageTag())
        eventChannel.trySend(LanguageEvent.LocaleSelected(locale))
    }

    /** Closing keeps the app's locale; in the onboarding it still moves on. */
    fun onCloseClicked() {
        analytics.onApplied(null)
        eventChannel.trySend(LanguageEvent.LocaleSelected(null))
    }

    fun onListScrolled() {
        // Reports only the first scroll for each ViewModel instance.
        if (scrollReported) return
        scrollReported = true
        analytics.onScrolled()
    }

    fun onAdRequested(type: AdType) = analytics.onAdRequested(type)

    fun onAdResult(type: AdType, bannerLoaded: Boolean) = analytics.onAdResult(type, bannerLoaded)

    private companion object {
        const val SELECTED = "selected_language"
    }
}

package languages

import android.app.Application
import res.R
import java.util.Locale

/** A language the app ships, named in itself. */
data class Language(val locale: Locale, val name: String)

/** A row of the list. */
data class LanguageItem(val language: Language, val isSelected: Boolean)

data class LanguageUiState(
    val items: List<LanguageItem>,
    val selectedLanguage: Language?,
    val isContinueEnabled: Boolean
)

/** The locales the app ships, from its resources. */
class LanguageRepository(application: Application) {
    val locales: List<Locale> = application.resources.getStringArray(R.array.app_locales).map(Locale::forLanguageTag)
}

object LanguageMapper {
    fun toLanguages(locales: List<Locale>): List<Language> =
        locales.map { locale -> Language(locale, locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }) }

    fun sort(languages: List<Language>): List<Language> = languages.sortedBy { it.name.lowercase(Locale.ROOT) }
}

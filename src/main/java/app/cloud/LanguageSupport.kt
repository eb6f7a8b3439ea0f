package app.cloud

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * The app's languages and locales: the language the user picked (MMKV "key_app_language", a language
 * tag) and the device's own locale. LocaleHelper, LanguageManager, LocaleUtils, DeviceLocale and
 * AppConfig's locale calls are these members.
 */
object LanguageSupport {
    class LanguageOption(val name: String, val code: String) {
        fun matches(locale: Locale): Boolean {
            val own = Locale.forLanguageTag(code)
            return own.language == locale.language && (own.country.isEmpty() || own.country == locale.country)
        }
    }

    @JvmField
    val LANGUAGES = listOf(
        LanguageOption("English", "en"),
        LanguageOption("Español", "es"),
        LanguageOption("Português", "pt"),
        LanguageOption("Français", "fr"),
        LanguageOption("Deutsch", "de"),
        LanguageOption("Italiano", "it"),
        LanguageOption("Русский", "ru"),
        LanguageOption("Türkçe", "tr"),
        LanguageOption("العربية", "ar"),
        LanguageOption("हिन्दी", "hi"),
        LanguageOption("Bahasa Indonesia", "id"),
        LanguageOption("Tiếng Việt", "vi"),
        LanguageOption("ไทย", "th"),
        LanguageOption("日本語", "ja"),
        LanguageOption("한국어", "ko"),
        LanguageOption("繁體中文", "zh-TW"),
        LanguageOption("简体中文", "zh-CN"),
    )

    /** The tag of the language the user picked, "" when none. */
    @JvmStatic
    fun getSavedLanguage(): String = MmkvHolder.getString("key_app_language")

    @JvmStatic
    fun getSavedLocale(): Locale? = getSavedLanguage().takeIf { it.isNotEmpty() }?.let { Locale.forLanguageTag(it) }

    /** The device's locale, whatever language the app shows. */
    @JvmStatic
    @JvmOverloads
    fun getSystemLocale(context: Context? = null): Locale = Resources.getSystem().configuration.locales[0]

    /** The locale the app shows: the picked language, else the device's. */
    @JvmStatic
    fun currentLocale(context: Context): Locale = getSavedLocale() ?: getSystemLocale(context)

    /** The context with the picked language applied to its resources; the context itself when none is picked. */
    @JvmStatic
    fun wrap(context: Context): Context {
        val locale = getSavedLocale() ?: return context
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}

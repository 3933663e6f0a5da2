package com.alverex.controller

import com.alverex.api.ApiHelper
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

/** The app's languages, the chosen one (stored) and the backend's texts in it. */
object LanguageHelper {
    private const val LANGUAGE = "LANGUAGE"
    private var availableLanguages = listOf<String>()
    private var availableLanguagesTexts = listOf<String>()

    var translations: Map<String, String> = mapOf()

    /** The stored choice, else the first available language. */
    val currentLanguage: String
        get() = SharedPreferenceHelper.getPreferenceString(LANGUAGE, availableLanguages.firstOrNull() ?: "nl")

    @JvmName("currentLanguageCode")
    fun getCurrentLanguage(): String = currentLanguage

    fun setAvailableLanguages(languages: List<String>) {
        availableLanguages = languages
    }

    fun setAvailableLanguagesTexts(texts: List<String>) {
        availableLanguagesTexts = texts
    }

    fun getAvailableLanguagesTexts(): List<String> = availableLanguagesTexts

    fun setNewLanguage(code: String) {
        SharedPreferenceHelper.savePreferenceString(LANGUAGE, code)
    }

    /** Loads the texts of the current language (the request carries it), then calls completion. */
    fun getAllTranslations(completion: () -> Unit) {
        val params = hashMapOf("module" to "Translation", "action" to "getTranslations")
        ApiHelper.doCustomCall(params, object : TypeToken<HashMap<String, String>>() {}.type) {
            @Suppress("UNCHECKED_CAST")
            translations = it as Map<String, String>
            completion()
        }
    }
}

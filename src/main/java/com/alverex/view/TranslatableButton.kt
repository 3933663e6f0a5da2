package com.alverex.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.alverex.controller.LanguageHelper

/** A button whose layout text is a translation key: it shows that key's text in the chosen language. */
class TranslatableButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    init {
        LanguageHelper.translations[text.toString()]?.let { text = it }
    }
}

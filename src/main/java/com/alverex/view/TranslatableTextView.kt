package com.alverex.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alverex.controller.LanguageHelper

/** A text view whose layout text is a translation key: it shows that key's text in the chosen language. */
class TranslatableTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        LanguageHelper.translations[text.toString()]?.let { text = it }
    }
}

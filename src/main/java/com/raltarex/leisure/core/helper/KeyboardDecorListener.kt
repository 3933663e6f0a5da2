package com.raltarex.leisure.core.helper

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Keeps the screen's fields above the soft keyboard: whenever the window is laid out anew, the
 * content gets a bottom padding as high as the part the keyboard covers.
 */
fun Activity.setupKeyboardDecorListener() {
    val decor = window.decorView
    val content = findViewById<View>(android.R.id.content)
    decor.viewTreeObserver.addOnGlobalLayoutListener {
        val visible = Rect()
        decor.getWindowVisibleDisplayFrame(visible)
        val covered = decor.rootView.height - visible.bottom
        // A small covered part is the navigation bar, not a keyboard.
        val keyboard = if (covered > decor.rootView.height / 4) covered else 0
        if (content.paddingBottom != keyboard) content.setPadding(0, 0, 0, keyboard)
    }
}

package com.alverex.wemalibrary

import android.animation.LayoutTransition
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.android.material.snackbar.Snackbar
import java.security.MessageDigest
import java.text.NumberFormat
import java.util.Locale

/** Snackbar kinds: INFO for a notice or an error, SUCCESS for a completed action. */
const val INFO = 0
const val SUCCESS = 1

private var pendingSnackbar: Pair<String, Int>? = null

fun showSnackbar(message: String, type: Int) {
    val snackbar = Snackbar.make(globalContext.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
    snackbar.view.setBackgroundColor(getColor(if (type == SUCCESS) R.color.snackbarSuccess else R.color.snackbarInfo))
    snackbar.show()
}

/**
 * Shows the message on the screen that is current once the caller has left: the same screen after a
 * fragment pop, else the screen beneath, when it comes back after the caller's finish().
 */
fun showDelayedSnackbar(message: String, type: Int) {
    pendingSnackbar = Pair(message, type)
    Handler(Looper.getMainLooper()).post { if (!globalContext.isFinishing) showPendingSnackbar() }
}

internal fun showPendingSnackbar() {
    pendingSnackbar?.let {
        pendingSnackbar = null
        showSnackbar(it.first, it.second)
    }
}

val statusBarHeight: Int
    get() {
        val id = globalContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) globalContext.resources.getDimensionPixelSize(id) else 0
    }

fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun getColor(colorRes: Int): Int = ContextCompat.getColor(globalContext, colorRes)

/** Lets the view's children appear and disappear with an animation instead of at once. */
fun delayAnimation(view: View) {
    (view as? ViewGroup)?.layoutTransition = LayoutTransition()
}

fun isNotEmpty(editText: EditText): Boolean = editText.text.toString().trim().isNotEmpty()

fun toPrice(value: Double): String = "€ " + NumberFormat.getNumberInstance(Locale("nl", "NL")).apply {
    minimumFractionDigits = 2
    maximumFractionDigits = 2
}.format(value)

/** The form in which a password travels: its SHA-256 digest in hex. */
fun String.encryptPassword(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray()).joinToString("") { "%02x".format(it) }

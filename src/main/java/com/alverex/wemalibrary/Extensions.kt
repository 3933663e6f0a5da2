package com.alverex.wemalibrary

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.view.View
import android.widget.EditText
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

fun String.fromHtml(): Spanned = fromHtml(this)

fun EditText.isNotEmpty(): Boolean = isNotEmpty(this)

fun View.delayAnimation() = delayAnimation(this)

fun Double.toPrice(): String = toPrice(this)

/** A price as the backend sends it ("12.5" or "12,50"); text that is no number stays as it is. */
fun String.toPrice(): String = replace(",", ".").toDoubleOrNull()?.let { toPrice(it) } ?: this

fun String.openUrl() {
    globalContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(toUrl())))
}

/** A link as a full URL: one without a scheme gets https. Throws MalformedURLException on text that is no link. */
fun String.toUrl(): String = URL(if (contains("://")) trim() else "https://" + trim()).toString()

private val backendDates = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

private fun String.formatDate(pattern: String): String {
    for (format in backendDates) {
        val date = try { SimpleDateFormat(format, Locale.US).parse(this) } catch (e: Exception) { null }
        if (date != null) return SimpleDateFormat(pattern, Locale.US).format(date)
    }
    return this
}

/** A backend date as day-month-year; text that is no date stays as it is. */
fun String.toReadableDate(): String = formatDate("dd-MM-yyyy")

fun String.toReadableDateWithoutYear(): String = formatDate("dd-MM")

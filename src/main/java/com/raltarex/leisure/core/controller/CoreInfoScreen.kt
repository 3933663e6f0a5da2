/*
 * Gives subclasses a shared setup for a static info page: defaultOnCreate inflates the layout,
 * sets up the toolbar with a back button, blanks the title and renders the intent's description as
 * HTML.
 */
package com.raltarex.leisure.core.controller

import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.raltarex.leisure.R
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext

abstract class CoreInfoScreen : ApplicationActivity(){

    fun defaultOnCreate(){

        setContentView(R.layout.info_screen)

        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setupToolbar(toolbar, true)

        globalContext.title = ""

        showBackButton()

        val description = findViewById<TextView>(R.id.description)
        // The caller must put a description extra in the intent; without it, !! throws.
        description.text = fromHtml(intent.getStringExtra("description")!!)

    }

}

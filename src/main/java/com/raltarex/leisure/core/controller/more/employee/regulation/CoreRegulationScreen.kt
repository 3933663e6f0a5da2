/*
 * Sets up the toolbar, then requests the regulations and configures the list only inside the
 * request's callback. Until that callback runs, the list has no layout manager or adapter and
 * shows nothing.
 */
package com.raltarex.leisure.core.controller.more.employee.regulation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.employee.regulation.RegulationAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper

/**
 * The top level of the regulations; a tap opens a RegulationDetail. Subclasses call
 * defaultOnCreate.
 */
abstract class CoreRegulationScreen : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.regulation_screen)
        setupToolbar(findViewById(R.id.toolbar), true)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["regulation_nav_label"].toString()
        showBackButton()

        // Covers the screen while getAllRegulations runs.
        DialogHelper.showProgressDialog()
        CoreApi.getAllRegulations {
            // An empty result shows the placeholder in place of an empty list; any non-empty
            // result hides it.
            findViewById<View>(R.id.placeholder).visibility = if (CoreDataStorage.regulation.isEmpty()) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.regulation_list).layoutManager = LinearLayoutManager(this)
            // The adapter receives the list held in CoreDataStorage.regulation directly.
            findViewById<RecyclerView>(R.id.regulation_list).adapter = RegulationAdapter(CoreDataStorage.regulation)
        }
    }
}

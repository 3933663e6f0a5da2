/*
 * Opens the order history screen. When CoreDataStorage.productResponse.history has entries, its
 * list is filled through HistoryAdapter. When the history is empty, the list gets no adapter and a
 * placeholder text is shown. The screen uses the history already stored and does not request it.
 */
package com.raltarex.leisure.core.controller.more.product.history

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.product.history.HistoryAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.globalContext

abstract class CoreHistoryScreen : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.bread_service_history_screen)

        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        showBackButton()
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["order_history_nav_label"].toString()

        setupList()
    }

    private fun setupList() {
        // The check runs once, during defaultOnCreate, so a history that changes while the screen
        // is open does not switch between list and placeholder.
        if (CoreDataStorage.productResponse.history.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.history_list).layoutManager = LinearLayoutManager(globalContext)
            findViewById<RecyclerView>(R.id.history_list).adapter = HistoryAdapter()
        } else {
            // The placeholder is only made visible here. When there are entries, its visibility is
            // whatever the layout sets.
            findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.VISIBLE
        }
    }

}

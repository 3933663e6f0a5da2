/*
 * Opens the order history screen, which has a translated toolbar title and a back button. It lists
 * CoreDataStorage.breadServiceResponse.history through HistoryAdapter, or shows a placeholder when
 * that list is empty.
 */
package com.raltarex.leisure.core.controller.more.bread_service.history

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.bread_service.history.HistoryAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.globalContext

abstract class CoreHistoryScreen : ApplicationActivity() {
	fun defaultOnCreate() {
		setContentView(R.layout.bread_service_history_screen)

		// Setup the toolbar
		setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
		showBackButton()
		findViewById<Toolbar>(R.id.toolbar)
			.findViewById<TextView>(R.id.toolbar_title).text =
			LanguageHelper.translations["order_history_nav_label"].toString()

		setupList()
	}

	private fun setupList() {
		// The emptiness check runs once, at creation. When the list is empty, no adapter is
		// attached and only the placeholder is made visible; otherwise the placeholder keeps
		// whatever visibility the layout gives it.
		if (CoreDataStorage.breadServiceResponse.history.isNotEmpty()) {
			findViewById<RecyclerView>(R.id.history_list).layoutManager =
				LinearLayoutManager(globalContext)
			findViewById<RecyclerView>(R.id.history_list).adapter =
				HistoryAdapter()
		}
		else {
			findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.VISIBLE
		}
	}
}

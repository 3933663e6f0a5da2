/*
 * Lists the user's past rental orders. It sets up the toolbar, shows a progress dialog and asks
 * CoreApi.getRentalHistory for the orders. When the callback returns, it closes the dialog, stores
 * the result and builds the list with HistoryAdapter. If no orders came back, it shows a
 * placeholder view instead of the list.
 */
package com.raltarex.leisure.core.controller.more.rental.history

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.model.RentalOrderOverviewItem
import com.raltarex.leisure.flavor.controller.more.rental.history.HistoryAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext
import kotlinx.android.synthetic.main.rental_history_overview.*

abstract class CoreHistoryOverview : ApplicationActivity() {

    // Stays empty until the history callback fills it, and setupList reads it from there.
    var rentalItems : List<RentalOrderOverviewItem> = emptyList()

    fun defaultOnCreate() {
        setContentView(R.layout.rental_history_overview)

        setupToolbar(toolbar, true)
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations.get("rental_history_title_label").toString()
        showBackButton()

        DialogHelper.showProgressDialog()
        // setupList runs only inside the callback, so the list is built only after data arrives.
        CoreApi.getRentalHistory {
            DialogHelper.hideProgressDialog()
            rentalItems = it

            setupList()
        }
    }

    private fun setupList() {
        // An empty result hides the list and shows the placeholder, so only one of the two is
        // visible.
        if (rentalItems.isNotEmpty()) {
            history_list.layoutManager = LinearLayoutManager(globalContext)
            history_list.adapter = HistoryAdapter(rentalItems)
        } else {
            history_list.visibility = View.GONE

            placeholder.visibility = View.VISIBLE
        }
    }
}

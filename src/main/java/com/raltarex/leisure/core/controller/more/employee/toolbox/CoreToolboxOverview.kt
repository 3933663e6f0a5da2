/*
 * Lists the stored toolboxes from CoreDataStorage.toolbox in a RecyclerView with ToolboxAdapter,
 * or shows a placeholder when there are none. On create it reuses the stored list if it is
 * non-empty and otherwise fetches through CoreApi.getAllToolbox; pull-to-refresh fetches again.
 * defaultOnResume rebuilds the list so changes to the stored toolboxes show when the screen
 * returns.
 */
package com.raltarex.leisure.core.controller.more.employee.toolbox

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.employee.toolbox.ToolboxAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext

abstract class CoreToolboxOverview : ApplicationActivity() {


    fun defaultOnCreate() {
        setContentView(R.layout.toolbox_overview)
        setupToolbar(this.findViewById(R.id.toolbar), true)
        this.findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["toolbox_nav_label"].toString()
        showBackButton()

        this.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            getData()
        }

        // An empty stored list counts as not loaded, so a server that returns no toolboxes is
        // asked again on every open.
        if (CoreDataStorage.toolbox.isEmpty()) {
            getData()
        } else {
            setupList()
        }
    }

    /**
     * The callback stops both the pull-to-refresh spinner and the progress dialog, whichever
     * started the fetch, and then rebuilds the list from the updated storage.
     */
    private fun getData() {
        DialogHelper.showProgressDialog()
        CoreApi.getAllToolbox {
            this.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            DialogHelper.hideProgressDialog()
            setupList()
        }
    }


    /**
     * Switches between the placeholder and the list, and sets a fresh adapter and layout manager
     * on each call.
     */
    private fun setupList() {
        if (CoreDataStorage.toolbox.isEmpty()) {
            this.findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.VISIBLE
            this.findViewById<RecyclerView>(R.id.default_list).visibility = View.GONE
        } else {
            this.findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.GONE
            this.findViewById<RecyclerView>(R.id.default_list).visibility = View.VISIBLE
            this.findViewById<RecyclerView>(R.id.default_list).layoutManager =
                LinearLayoutManager(globalContext)
            this.findViewById<RecyclerView>(R.id.default_list).adapter = ToolboxAdapter()
        }
    }

    fun defaultOnResume() {
        setupList()
    }

}

/*
 * Shows the employee inbox. Cached messages appear at once when there are any, and they are
 * refetched with CoreApi.getAllMessages on every resume and on pull-to-refresh. After each fetch,
 * the list or its empty placeholder is rebuilt from CoreDataStorage.notificationResponse.
 */
package com.raltarex.leisure.core.controller.more.employee.message

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.employee.message.MessageAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext
import kotlinx.android.synthetic.main.message_overview.*

abstract class CoreMessageOverview : ApplicationActivity() {

    fun defaultOnCreate(){
        setContentView(R.layout.message_overview)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        showBackButton()

        toolbar.findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["inbox_nav_label"].toString()

        setupRefreshListener()
    }

    fun defaultOnResume(){
        // With nothing cached, a progress dialog covers the wait. Otherwise the cached list is
        // shown while the fetch runs.
        if(CoreDataStorage.notificationResponse.items.isEmpty()){
            DialogHelper.showProgressDialog()
        }else{
            setupList()
        }

        fetchData()
    }

    private fun fetchData(){
        CoreApi.getAllMessages{
            // Stops the refresh spinner and hides the dialog, whether the fetch came from resume
            // or from a swipe.
            refresh_layout.isRefreshing = false
            setupList()
            DialogHelper.hideProgressDialog()
        }
    }

    private fun setupList(){
        if(CoreDataStorage.notificationResponse.items.isEmpty()){
            message_list.visibility = View.GONE
            placeholder.visibility = View.VISIBLE
        }
        else{
            message_list.visibility = View.VISIBLE
            placeholder.visibility = View.GONE
            message_list.layoutManager = LinearLayoutManager(globalContext)
            // A fresh MessageAdapter reads the shared list directly, so the newly fetched data is
            // what gets shown.
            message_list.adapter = MessageAdapter()
        }
    }

    private fun setupRefreshListener(){
        refresh_layout.setOnRefreshListener {   fetchData() }
    }
}

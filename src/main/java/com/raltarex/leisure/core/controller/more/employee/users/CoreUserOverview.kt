/*
 * Lists employees from CoreDataStorage with a live search box and pull-to-refresh. defaultOnCreate
 * sets up the search watcher and the refresh listener. It then either shows the cached employees
 * or, when the cache is empty, shows a progress dialog and fetches them through
 * CoreApi.getAllEmployees. Every path puts a copy of the cached list into filteredUsers and calls
 * setupList. setupList either sets a new UserAdapter or shows the placeholder when the list is
 * empty.
 */
package com.raltarex.leisure.core.controller.more.employee.users

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.Employee
import com.raltarex.leisure.flavor.controller.more.employee.users.UserAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext
import kotlinx.android.synthetic.main.user_overview.*

abstract class CoreUserOverview : ApplicationActivity() {

    var filteredUsers: MutableList<Employee> = mutableListOf()

    fun defaultOnCreate() {
        setContentView(R.layout.user_overview)

        setupToolbar(toolbar, true)
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["faces_nav_label"].toString()

        showBackButton()

        search_bar.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the search restores the full cached list. The notify call reaches the
                // old adapter, and setupList then replaces that adapter.
                if (s.isNullOrBlank()) {
                    filteredUsers = CoreDataStorage.employees.toMutableList()
                    users_list.adapter?.notifyDataSetChanged()
                    setupList()
                } else {

                    // Matching is a case-insensitive substring test on the name or the department
                    // display value, so typing "an" matches "Anna" or a department named
                    // "Planning".
                    filteredUsers = CoreDataStorage.employees.filter { user ->
                        user.name.string.toLowerCase().contains(s.toString().toLowerCase()) ||
                        user.department.display_value.toString().toLowerCase().contains(s.toString().toLowerCase())
                    }.toMutableList()

                    setupList()
                }
            }

            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        })

        swipe_refresh_layout.setOnRefreshListener {
            refreshData()
        }

        // An empty cache starts a fetch behind a progress dialog, and the refresh callback hides
        // that dialog.
        if (CoreDataStorage.employees.isEmpty()) {
            DialogHelper.showProgressDialog()
            refreshData()
        } else {
            filteredUsers = CoreDataStorage.employees.toMutableList()
            setupList()
        }
    }

    private fun refreshData() {
        CoreApi.getAllEmployees {
            // The callback reads CoreDataStorage rather than a callback argument, so a refresh
            // shows the full list even while search text is present.
            filteredUsers = CoreDataStorage.employees.toMutableList()
            setupList()
            swipe_refresh_layout.isRefreshing = false
            DialogHelper.hideProgressDialog()
        }
    }

    // A new layout manager and adapter are set on each call, so the adapter holds the list
    // filteredUsers points to at that moment. A later reassignment of filteredUsers shows up only
    // after setupList runs again.
    private fun setupList() {
        if (filteredUsers.isNotEmpty()) {
            placeholder.visibility = View.GONE
            users_list.visibility = View.VISIBLE

            users_list.layoutManager = LinearLayoutManager(globalContext)
            users_list.adapter = UserAdapter(filteredUsers)
        } else {
            placeholder.visibility = View.VISIBLE
            users_list.visibility = View.GONE
        }
    }
}

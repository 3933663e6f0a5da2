package com.raltarex.leisure.core.controller.more.employee

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.employee.ButtonAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity

/**
 * The logged-in employee's start screen: one button per part, the inbox and the toolbox with a
 * count of what is still open. Subclasses call defaultOnCreate and defaultOnResume.
 */
abstract class CoreEmployeeDashboard : ApplicationActivity() {

    /** A button: its label, icon, the navigation destination it opens and its badge (null: none). */
    class EmployeeMenuItem(var title: String, var icon: Int, var navigation: Int?, var badgeCount: Int? = null)

    lateinit var toolboxButton: EmployeeMenuItem
    lateinit var messageButton: EmployeeMenuItem

    fun defaultOnCreate() {
        setContentView(R.layout.employee_dashboard)
        setupToolbar(findViewById(R.id.toolbar), true)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["staff_nav_label"].toString()
        showBackButton()

        toolboxButton = EmployeeMenuItem(LanguageHelper.translations["toolbox_nav_label"].toString(), R.drawable.ic_toolbox, R.id.toolboxOverview)
        messageButton = EmployeeMenuItem(LanguageHelper.translations["inbox_nav_label"].toString(), R.drawable.ic_messages, R.id.messageOverview)
        val buttons = listOf(
            EmployeeMenuItem(LanguageHelper.translations["faces_nav_label"].toString(), R.drawable.ic_colleagues, R.id.userOverview),
            toolboxButton,
            messageButton,
            EmployeeMenuItem(LanguageHelper.translations["regulation_nav_label"].toString(), R.drawable.ic_regulations, R.id.regulationScreen)
        )
        findViewById<RecyclerView>(R.id.button_list).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.button_list).adapter = ButtonAdapter(buttons)
    }

    /** Refreshes the badges: the unread messages and the toolboxes not yet done. */
    fun defaultOnResume() {
        CoreApi.getAllMessages {
            messageButton.badgeCount = CoreDataStorage.notificationResponse.badgeCount
            findViewById<RecyclerView>(R.id.button_list).adapter?.notifyDataSetChanged()
        }
        CoreApi.getAllToolbox {
            toolboxButton.badgeCount = CoreDataStorage.toolbox.count { !it.answered }
            findViewById<RecyclerView>(R.id.button_list).adapter?.notifyDataSetChanged()
        }
    }
}

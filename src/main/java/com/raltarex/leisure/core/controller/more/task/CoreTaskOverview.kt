/*
 * Runs the task overview activity. defaultOnCreate sets the layout, the toolbar with its
 * translated title, a back button and the new-task button, which opens RequestTaskScreen.
 * defaultOnResume shows a progress dialog and requests all tasks; its callback then builds the
 * list from CoreDataStorage. Neither method is a lifecycle override, so a subclass has to call
 * them itself.
 */
package com.raltarex.leisure.core.controller.more.task

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.task.RequestTaskScreen
import com.raltarex.leisure.flavor.controller.more.task.TaskAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext

abstract class CoreTaskOverview : ApplicationActivity() {

    fun defaultOnCreate(){
        setContentView(R.layout.task_overview)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["task_nav_label"].toString()
        showBackButton()

        findViewById<TranslatableTextView>(R.id.new_btn).setOnClickListener { startActivity(Intent(globalContext, RequestTaskScreen::class.java)) }
    }

    /**
     * A fresh TaskAdapter is attached on every non-empty result. When the result is empty, any
     * earlier adapter stays attached, but it reads the now-empty storage and so shows no rows
     * behind the placeholder.
     */
    private fun setupList(){
        if(CoreDataStorage.taskResponse.items.isNotEmpty()){

            findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.GONE;

            findViewById<RecyclerView>(R.id.task_list).layoutManager = LinearLayoutManager(globalContext)
            findViewById<RecyclerView>(
                R.id.task_list
            ).adapter = TaskAdapter()
        }
        else findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.VISIBLE;

    }

    fun defaultOnResume() {
        DialogHelper.showProgressDialog()
        // The list is rebuilt only when getAllTasks invokes the callback, and a fetch happens on
        // every resume, so tasks added on RequestTaskScreen appear after returning.
        CoreApi.getAllTasks { setupList() }
    }


}

/*
 * Displays one Regulation that arrives as JSON in the launching intent. Its dynamic content goes
 * in one list and its child nodes in a second list filled by RegulationAdapter. When it has
 * attachments, a button lets the user pick a file and opens it in a web view. Subclasses call
 * defaultOnCreate, which loads the layout and the regulation before setupRegulationDetail reads
 * both.
 */
package com.raltarex.leisure.core.controller.more.employee.regulation

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.Regulation
import com.raltarex.leisure.flavor.controller.more.employee.regulation.RegulationAdapter
import com.alverex.api.Router
import com.alverex.controller.AppWebview
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.DynamicContentAdapter
import com.alverex.wemalibrary.globalContext

abstract class CoreRegulationDetail : ApplicationActivity() {
    /**
     * Assigned only in defaultOnCreate, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var regulation: Regulation
    fun defaultOnCreate() {
        setContentView(R.layout.regulation_detail)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)

        // This must come before setupRegulationDetail, which reads the content, nodes and
        // attachments from regulation.
        regulation = Gson().fromJson(intent.getStringExtra("regulation"), Regulation::class.java)
        title = ""
        showBackButton()
        setupRegulationDetail()
    }

    /**
     * Each RecyclerView gets a LinearLayoutManager before its adapter, so the lists lay out
     * vertically.
     */
    fun setupRegulationDetail() {
        /**
         * Fill content and sub-regulation lists
         */
        findViewById<RecyclerView>(R.id.regulation_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.regulation_content).adapter =
                DynamicContentAdapter(regulation.dynamic_content.content)

        findViewById<RecyclerView>(R.id.regulation_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.regulation_list).adapter =
                RegulationAdapter(regulation.nodes)

        /**
         * File button
         */
        if (regulation.attachments.stringarray.isNotEmpty()) {
            findViewById<TranslatableTextView>(R.id.file_btn).visibility = View.VISIBLE
            findViewById<TranslatableTextView>(R.id.file_btn).setOnClickListener {
                // The dialog lists the raw attachment strings. The chosen position indexes the
                // same array, and Router.getMediaUrl turns that entry into a media URL. The URL is
                // placed inside an embedded document-viewer address, which AppWebview opens.
                DialogHelper.showChoiceDialog(regulation.attachments.stringarray.toMutableList(), { dialog, position ->
                    globalContext.startActivity(
                        Intent(globalContext, AppWebview::class.java)
                            .putExtra("url", "https://docs.google.com/gview?embedded=true&url=${Router.getMediaUrl(
                                regulation.attachments.stringarray[position]
                            )}")
                    )

                })
            }
        }

    }
}

/*
 * Base activity for the rental start page: it loads the rental configuration and fills in a header
 * image, an introduction and a two-column category grid. defaultOnCreate is not an override, so a
 * subclass calls it itself. It sets up the layout and toolbar, shows a progress dialog and
 * requests the configuration. The callback hides the dialog, caches the result in CoreDataStorage
 * and only then runs setupList, which reads from that cache.
 */
package com.raltarex.leisure.core.controller.more.rental

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.rental.CategoryAdapter
import com.raltarex.leisure.flavor.controller.more.rental.history.HistoryOverview
import com.alverex.api.Router
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

abstract class CoreCategoryOverview : ApplicationActivity() {

    fun defaultOnCreate(){
        setContentView(R.layout.rental_category_overview)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        showBackButton()
        DialogHelper.showProgressDialog()
        CoreApi.getRentalConfiguration {
            DialogHelper.hideProgressDialog()
            // Must come before setupList, which reads the cached configuration rather than the
            // callback argument.
            CoreDataStorage.rentalConfiguration = it
            setupList()
        }
        // Registered right away, so the history link works while the configuration is still
        // loading.
        findViewById<LinearLayoutCompat>(R.id.linearLayoutCompat).setOnClickListener {
            globalContext.startActivity(Intent(globalContext, HistoryOverview::class.java))
        }
    }

    private fun setupList(){
        // Only the first header image is used; with none, the view keeps whatever the layout gives
        // it.
        if(CoreDataStorage.rentalConfiguration.header_image.isNotEmpty()){
            findViewById<ImageView>(R.id.imageView21).loadImage(Router.getMediaUrl(CoreDataStorage.rentalConfiguration.header_image[0]))
        }
        findViewById<TextView>(R.id.description).text = CoreDataStorage.rentalConfiguration.introduction.string.fromHtml()
        findViewById<RecyclerView>(R.id.category_list).layoutManager = GridLayoutManager(globalContext, 2)
        // The flavor's CategoryAdapter gets the cached category list as is.
        findViewById<RecyclerView>(R.id.category_list).adapter = CategoryAdapter(CoreDataStorage.rentalConfiguration.category)
    }



}

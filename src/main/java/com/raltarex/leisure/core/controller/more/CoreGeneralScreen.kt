/*
 * Displays one general information page. The first time the view is created, the page is taken
 * from the shared CoreDataStorage.passedIntentData handoff. Its title, first overview image and
 * dynamic content blocks are then bound to the inflated layout. The toolbar setup flag is true
 * only when the build flavor is TEMPLATE2.
 */
package com.raltarex.leisure.core.controller.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.TEMPLATE2
import com.raltarex.leisure.core.model.GeneralPage
import com.alverex.api.Router
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DynamicContentAdapter
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

abstract class CoreGeneralScreen : ApplicationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.general_screen, null)
    }

    /**
     * Lateinit, and filled from the handoff only while still unset, so a page assigned before
     * onViewCreated, or kept from an earlier view of this fragment, is reused rather than replaced
     * by whatever was passed last.
     */
    lateinit var generalPage: GeneralPage

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        globalContext.setupToolbar(requireView().findViewById(R.id.toolbar), BuildConfig.FLAVOR == TEMPLATE2)
        globalContext.showBackButton()
        if (!::generalPage.isInitialized)
            // The cast throws ClassCastException if the handoff holds anything other than a
            // GeneralPage, for example a Trip left there by the area list.
            generalPage = CoreDataStorage.passedIntentData as GeneralPage
        requireView().findViewById<TextView>(R.id.generalpage_title).text = generalPage.title.string
        // Only the first image path is shown; with an empty array the ImageView keeps whatever the
        // layout gives it.
        if (generalPage.overview_image.stringarray.isNotEmpty()) {
            val img = requireView().findViewById<ImageView>(R.id.img)
            img.loadImage(Router.getMediaUrl(generalPage.overview_image.stringarray.get(0)))
        }
        requireView().findViewById<RecyclerView>(R.id.content_list).layoutManager =
                LinearLayoutManager(globalContext)
        // Each dynamic content entry becomes one vertical row rendered by DynamicContentAdapter.
        requireView().findViewById<RecyclerView>(R.id.content_list).adapter = DynamicContentAdapter(generalPage.dynamic_content.content)
    }
}

/*
 * Shows one facility. onViewCreated uses the facility field, or, if a subclass has not set it, the
 * one the overview adapter put in CoreDataStorage.passedIntentData. It sets up the toolbar and
 * shows the images either as a slider or as a single image. It also shows the title and the
 * dynamic content list through DynamicContentAdapter. Tapping any image opens all images full
 * screen.
 */
package com.raltarex.leisure.core.controller.facility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.glide.slider.library.SliderLayout
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.Facility
import com.alverex.api.Router
import com.alverex.view.CustomSlider
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DynamicContentAdapter
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.openFullScreen

abstract class CoreFacilityDetail : ApplicationFragment(){

    /**
     * Must be set before onViewCreated, or passedIntentData must hold a Facility; otherwise the
     * cast throws.
     */
    lateinit var facility : Facility

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.default_detail, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the facility handed over by the overview list
        if (!::facility.isInitialized) {
            facility = CoreDataStorage.passedIntentData as Facility
        }
        globalContext.setupToolbar(
            requireView().findViewById(R.id.toolbar),
            true
        )

        globalContext.showBackButton()

        // With no images, neither the slider nor the single image is touched, so both keep their
        // layout defaults.
        if(facility.overview_image.stringarray.isNotEmpty()){
            // Two or more images go to the slider, which is made visible here; for example, three
            // paths add three slides. A single image goes straight into the ImageView.
            if(facility.overview_image.stringarray.size > 1){
                requireView().findViewById<SliderLayout>(R.id.slider).visibility = View.VISIBLE
                for(i in facility.overview_image.stringarray){
                    requireView().findViewById<SliderLayout>(R.id.slider).addSlider(CustomSlider().image(Router.getMediaUrl(i)).setOnSliderClickListener {

                        // Each slide opens the full image list, not just its own image.
                        openFullScreen(requireView().findViewById(R.id.slider), facility.overview_image.stringarray)

                    })
                }
            } else {
                requireView().findViewById<ImageView>(R.id.img).loadImage(Router.getMediaUrl(facility.overview_image.stringarray[0]))
                requireView().findViewById<ImageView>(R.id.img).setOnClickListener {
                    openFullScreen(requireView().findViewById(R.id.img), facility.overview_image.stringarray)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.area_title).text = facility.title.string
        requireView().findViewById<RecyclerView>(R.id.content_list).layoutManager = LinearLayoutManager(globalContext)
        requireView().findViewById<RecyclerView>(R.id.content_list).adapter = DynamicContentAdapter(facility.dynamic_content.content)
    }

}

/*
 * Shows the detail screen for one area, which is read from the CoreDataStorage.passedIntentData
 * handoff every time the view is created. With two or more overview images, the slider is made
 * visible and gets one slide per image. With exactly one image, it is loaded into the single image
 * view. With no images, neither is filled. In both image cases a tap opens the full-screen viewer
 * on the whole image list. The area's dynamic content is then listed below.
 */
package com.raltarex.leisure.core.controller.more.area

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
import com.raltarex.leisure.core.model.Trip
import com.alverex.api.Router
import com.alverex.view.CustomSlider
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DynamicContentAdapter
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.openFullScreen

abstract class CoreAreaDetail : ApplicationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.default_detail, null)
    }

    lateinit var area: Trip
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the general page, the area is replaced from the handoff on every view creation; a
        // handoff that is not a Trip makes this cast throw ClassCastException.
        area = CoreDataStorage.passedIntentData as Trip

        globalContext.setupToolbar(requireView().findViewById(R.id.toolbar), true)
        globalContext.showBackButton()

        requireView().findViewById<TextView>(R.id.area_title).text = area.title.string
        if (area.overview_image.stringarray.isNotEmpty()) {
            if (area.overview_image.stringarray.size > 1) {
                requireView().findViewById<SliderLayout>(R.id.slider).visibility = View.VISIBLE
                area.overview_image.stringarray.forEach {
                    // Each slide's click handler passes the full image array, so the full-screen
                    // viewer gets all images whichever slide was tapped.
                    requireView().findViewById<SliderLayout>(R.id.slider).addSlider(CustomSlider().image(Router.getMediaUrl(it)).setOnSliderClickListener { slider ->
                        requireView().findViewById<View>(R.id.slider).openFullScreen(area.overview_image.stringarray)
                    })
                }
            } else {
                var img = requireView().findViewById<ImageView>(R.id.img)
                img.loadImage(Router.getMediaUrl(area.overview_image.stringarray.get(0)))
                // A single image is still passed as its whole array, which here has exactly one
                // entry.
                img.setOnClickListener {
                    requireView().findViewById<View>(R.id.img).openFullScreen(area.overview_image.stringarray)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.content_list).layoutManager =
                LinearLayoutManager(globalContext)
        // The content rows are built by DynamicContentAdapter in a vertical list, as on the
        // general page.
        requireView().findViewById<RecyclerView>(R.id.content_list).adapter = DynamicContentAdapter(area.dynamic_content.content)
    }
}

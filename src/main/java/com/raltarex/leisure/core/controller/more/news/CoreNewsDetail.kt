/*
 * Shows a single News item that the overview list handed over through
 * CoreDataStorage.passedIntentData. With several overview images it fills a slider, and with
 * exactly one it fills a single image view. Either way, a tap opens all of the images full screen.
 * The item's dynamic content is shown in a vertical list through DynamicContentAdapter, and its
 * title and readable date go into their text views.
 */
package com.raltarex.leisure.core.controller.more.news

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
import com.raltarex.leisure.core.model.News
import com.alverex.api.Router
import com.alverex.view.CustomSlider
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DynamicContentAdapter
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.openFullScreen
import com.alverex.wemalibrary.toReadableDate

abstract class CoreNewsDetail : ApplicationFragment() {

    /**
     * This is assigned in onViewCreated. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var news: News

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.default_detail, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This cast throws if passedIntentData does not hold a News, and that includes the case
        // where it is null.
        news = CoreDataStorage.passedIntentData as News

        globalContext.setupToolbar(requireView().findViewById(R.id.toolbar), true)
        globalContext.showBackButton()

        // With 3 image names, this adds 3 slides. With exactly 1, control falls to the
        // single-image branch. With 0, neither branch runs and the slider and image keep their
        // layout state.
        if (news.overview_image.stringarray.isNotEmpty() && news.overview_image.stringarray.size > 1) {
            requireView().findViewById<SliderLayout>(R.id.slider).visibility = View.VISIBLE
            news.overview_image.stringarray.forEach {
                requireView().findViewById<SliderLayout>(R.id.slider)
                    .addSlider(
                        CustomSlider()
                            .image(Router.getMediaUrl(it))
                            .setOnSliderClickListener {
                                requireView().findViewById<View>(
                                    R.id.slider
                                ).openFullScreen(news.overview_image.stringarray)
                            })
            }
        } else if (news.overview_image.stringarray.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.img)
                .loadImage(Router.getMediaUrl(news.overview_image.stringarray[0]))
            requireView().findViewById<ImageView>(R.id.img).setOnClickListener {
                requireView().findViewById<View>(R.id.img).openFullScreen(news.overview_image.stringarray)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.content_list).apply {
            layoutManager = LinearLayoutManager(globalContext)
            // The body content is built by DynamicContentAdapter from the item's dynamic_content
            // entries.
            adapter = DynamicContentAdapter(news.dynamic_content.content)
        }

        requireView().findViewById<TextView>(R.id.area_title).text = news.title.string
        requireView().findViewById<TextView>(R.id.date).text = news.publish_datetime.string.toReadableDate()
    }

}

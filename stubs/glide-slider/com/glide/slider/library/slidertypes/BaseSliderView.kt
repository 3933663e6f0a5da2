// Stand-in for GlideSlider's BaseSliderView (com.glide.slider.library, not on Maven Central): one slide.
package com.glide.slider.library.slidertypes

import android.content.Context
import android.view.View

/** One slide: an image URL and what a tap on it does; getView makes the page that SliderLayout shows. */
abstract class BaseSliderView(protected val context: Context) {
    var url: String? = null
        private set
    private var onSliderClickListener: OnSliderClickListener? = null

    fun interface OnSliderClickListener {
        fun onSliderClick(slider: BaseSliderView)
    }

    fun image(url: String): BaseSliderView {
        this.url = url
        return this
    }

    fun setOnSliderClickListener(listener: OnSliderClickListener): BaseSliderView {
        onSliderClickListener = listener
        return this
    }

    abstract fun getView(): View

    /** Makes the slide's page and hands a tap on it to the click listener. */
    fun makeView(): View = getView().apply { setOnClickListener { onSliderClickListener?.onSliderClick(this@BaseSliderView) } }
}

package com.alverex.view

import android.view.View
import android.widget.ImageView
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.glide.slider.library.slidertypes.BaseSliderView

/** The house slide: its image fills the page (cropped to it); a slide without an image stays empty. */
class CustomSlider : BaseSliderView(globalContext) {
    override fun getView(): View = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        url?.let { loadImage(it) }
    }
}

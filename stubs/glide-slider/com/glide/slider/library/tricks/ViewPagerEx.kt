// Stand-in for GlideSlider's ViewPagerEx (com.glide.slider.library, not on Maven Central): the slider's pager.
package com.glide.slider.library.tricks

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pager that SliderLayout shows its slides in; a page change reports the slide's index. */
class ViewPagerEx(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    interface OnPageChangeListener : ViewPager.OnPageChangeListener
}

// Stand-in for GlideSlider's SliderLayout (com.glide.slider.library, not on Maven Central): a pager of slides that cycles by itself.
package com.glide.slider.library

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import com.glide.slider.library.slidertypes.BaseSliderView
import com.glide.slider.library.tricks.ViewPagerEx

/**
 * Shows the added slides one page each, in the order added, and moves to the next slide every
 * [CYCLE_MILLIS] (after the last comes the first again) until stopAutoCycle.
 */
class SliderLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val slides = mutableListOf<BaseSliderView>()
    private val pager = ViewPagerEx(context)
    private val cycler = Handler(Looper.getMainLooper())
    private var cycling = true
    private val next: Runnable = object : Runnable {
        override fun run() {
            if (slides.size > 1) pager.currentItem = (pager.currentItem + 1) % slides.size
            cycler.postDelayed(this, CYCLE_MILLIS)
        }
    }

    init {
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = slides.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                slides[position].makeView().also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The index of the slide shown. */
    val currentPosition: Int
        get() = pager.currentItem

    fun addSlider(slider: BaseSliderView) {
        slides.add(slider)
        pager.adapter!!.notifyDataSetChanged()
    }

    fun addOnPageChangeListener(listener: ViewPagerEx.OnPageChangeListener) = pager.addOnPageChangeListener(listener)

    fun stopAutoCycle() {
        cycling = false
        cycler.removeCallbacks(next)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (cycling) cycler.postDelayed(next, CYCLE_MILLIS)
    }

    override fun onDetachedFromWindow() {
        cycler.removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        const val CYCLE_MILLIS = 4000L
    }
}

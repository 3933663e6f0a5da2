/*
 * Builds the home screen from the cached CoreDataStorage.homeResponse: two configured buttons, an
 * image slider whose call-to-action button follows the shown slide, and a news list. Button titles
 * are set once during view setup, but each click handler reads its deeplink action, detail page
 * and URL from storage only when it fires. The slider gets exactly one slide per homeSlider entry,
 * in order, so slider positions can index homeSlider directly. setupWait reaches the view through
 * requireView, so it works only once the view has been created.
 */
package com.raltarex.leisure.core.controller.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.glide.slider.library.SliderLayout
import com.glide.slider.library.tricks.ViewPagerEx
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.BOOKING_EXPERT
import com.raltarex.leisure.core.helper.goToDeeplinkPage
import com.raltarex.leisure.core.helper.showLoginDialog
import com.raltarex.leisure.flavor.controller.home.NewsAdapter
import com.raltarex.leisure.flavor.controller.WaitScreen
import com.alverex.api.Router
import com.alverex.view.CustomSlider
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext
import android.content.Intent

abstract class CoreHomeScreen : ApplicationFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_screen, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both config buttons hand action, detail page and URL to goToDeeplinkPage; the second
        // differs only in reading the btn_2 fields.
        requireView().findViewById<TranslatableButton>(R.id.first_btn).text = CoreDataStorage.homeResponse.defaultConfig.btn_1_title.string
        requireView().findViewById<TranslatableButton>(R.id.first_btn).setOnClickListener {
            goToDeeplinkPage(CoreDataStorage.homeResponse.defaultConfig.btn_1_action.data.action, CoreDataStorage.homeResponse.defaultConfig.btn_1_action.data.detail_page, CoreDataStorage.homeResponse.defaultConfig.btn_1_url.string) }
        requireView().findViewById<TranslatableButton>(R.id.second_btn).text = CoreDataStorage.homeResponse.defaultConfig.btn_2_title.string
        requireView().findViewById<TranslatableButton>(R.id.second_btn).setOnClickListener {
            goToDeeplinkPage(CoreDataStorage.homeResponse.defaultConfig.btn_2_action.data.action, CoreDataStorage.homeResponse.defaultConfig.btn_2_action.data.detail_page, CoreDataStorage.homeResponse.defaultConfig.btn_2_url.string) }
        // With no slides the home button keeps the text from the layout; otherwise it starts with
        // the first slide's text.
        if(CoreDataStorage.homeResponse.homeSlider.isNotEmpty())
            requireView().findViewById<TranslatableButton>(R.id.home_btn).text = CoreDataStorage.homeResponse.homeSlider[0].cta_text.string
        CoreDataStorage.homeResponse.homeSlider.forEach {
            // A slide without an overview image still gets an empty CustomSlider, which keeps
            // slide positions aligned with homeSlider indexes; three entries where the second has
            // no image still give three slides, and position 2 is still the third entry.
            if (it.overview_image.stringarray.isNotEmpty())
                requireView().findViewById<SliderLayout>(R.id.sliderLayout).addSlider(CustomSlider().image(Router.getMediaUrl(it.overview_image.stringarray[0])))
            else
                requireView().findViewById<SliderLayout>(R.id.sliderLayout).addSlider(CustomSlider())
        }
        // The target is looked up at click time from the slide currently shown, not from the slide
        // shown during setup. With no slides, the button does nothing.
        requireView().findViewById<TranslatableButton>(R.id.home_btn).setOnClickListener {
            if (CoreDataStorage.homeResponse.homeSlider.isNotEmpty()) goToDeeplinkPage(CoreDataStorage.homeResponse.homeSlider[requireView().findViewById<SliderLayout>(R.id.sliderLayout).currentPosition].cta_action.data.action, CoreDataStorage.homeResponse.homeSlider[requireView().findViewById<SliderLayout>(R.id.sliderLayout).currentPosition].cta_action.data.detail_page, CoreDataStorage.homeResponse.homeSlider[requireView().findViewById<SliderLayout>(R.id.sliderLayout).currentPosition].web_redirect.string) }
        // With exactly one slide there is nothing to cycle to, so auto cycling is stopped; with
        // two or more it is left untouched.
        if (CoreDataStorage.homeResponse.homeSlider.size == 1)
            requireView().findViewById<SliderLayout>(R.id.sliderLayout).stopAutoCycle()
        requireView().findViewById<SliderLayout>(R.id.sliderLayout).addOnPageChangeListener(object : ViewPagerEx.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps the home button's text in step with the selected slide, indexing homeSlider by
            // slider position. The isAdded check skips the update once the fragment is no longer
            // attached, where requireView could throw.
            override fun onPageSelected(position: Int) {
                if(isAdded) requireView().findViewById<TranslatableButton>(R.id.home_btn).text = CoreDataStorage.homeResponse.homeSlider[position].cta_text.string
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The news list uses the LinearLayoutManager default of vertical scrolling.
        requireView().findViewById<RecyclerView>(R.id.home_item_list).layoutManager = LinearLayoutManager(globalContext)
        requireView().findViewById<RecyclerView>(R.id.home_item_list).adapter = NewsAdapter()
    }

    /**
     * Acts only when wait_nl_enabled is exactly true and wait_nl_position is home; otherwise the
     * wait button keeps whatever visibility the layout gives it.
     */
    protected fun setupWait() {
        if (CoreDataStorage.homeResponse.defaultConfig.wait_nl_enabled.boolean == true && CoreDataStorage.homeResponse.defaultConfig.wait_nl_position.string == "home") {
            requireView().findViewById<TranslatableButton>(R.id.wait_btn).text = CoreDataStorage.homeResponse.defaultConfig.wait_nl_open_btn.string
            // Only offer the wait button when the wait extra has not been booked yet
            var bex = CoreDataStorage.bookingExperts?.chosen_item?.firstOrNull { it.extra_id == CoreDataStorage.homeResponse.wait_nl_bex_id }
            // With no stored bookingExperts or no chosen_item list, the chain yields null and the
            // button is shown as well.
            if (bex == null) {
                requireView().findViewById<TranslatableButton>(R.id.wait_btn).visibility = View.VISIBLE
                requireView().findViewById<TranslatableButton>(R.id.wait_btn).setOnClickListener {
                    // Clicks act only in the booking-expert environment; in any other environment
                    // the handler does nothing.
                    if (globalContext.getString(R.string.booking_enviroment) == BOOKING_EXPERT) {
                        DialogHelper.showProgressDialog()
                        // The callback hides the progress dialog first, whatever the result. A
                        // reservation counts only when it is non-null with a non-empty booking_nr;
                        // it then replaces the stored booking before WaitScreen opens, and any
                        // other result shows the login dialog.
                        CoreApi.getBooking { reservation ->
                            DialogHelper.hideProgressDialog()
                            if (reservation != null && reservation.booking_nr != "") {
                                CoreDataStorage.bookingExperts = reservation
                                globalContext.startActivity(Intent(globalContext, WaitScreen::class.java))
                            } else
                                showLoginDialog()
                        }
                    }
                }
            } else
                requireView().findViewById<TranslatableButton>(R.id.wait_btn).visibility = View.GONE
        }
    }
}

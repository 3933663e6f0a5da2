/*
 * First step of the bread-ordering wizard. `defaultOnCreate` resets `BreadServiceHelper` and
 * registers this activity as a wizard step. It shows an optional header image and chooses the
 * active booking according to the configured booking environment. It then requests sandwich data.
 * On success a four-column day grid appears; on failure the message replaces the prompt and every
 * way forward closes the screen. Next fills every selected day with a fresh copy of each product
 * before opening the product screen.
 */
package com.raltarex.leisure.core.controller.more.bread_service

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.STRATECH
import com.raltarex.leisure.core.model.SandwichProduct
import com.raltarex.leisure.flavor.controller.more.bread_service.DayAdapter
import com.raltarex.leisure.flavor.controller.more.bread_service.history.HistoryScreen
import com.raltarex.leisure.flavor.controller.more.bread_service.request.second_screen.BreadServiceProductScreen
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.showSnackbar
import com.alverex.wemalibrary.statusBarHeight

abstract class CoreBreadServiceDayScreen : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.bread_service_first_screen)
        // Pads the toolbar down by the status bar height so it is not drawn underneath the status
        // bar.
        findViewById<View>(R.id.toolbar).setPadding(0, statusBarHeight, 0, 0)
        globalContext.setSupportActionBar(findViewById(R.id.toolbar))
        globalContext.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        globalContext.supportActionBar?.setHomeButtonEnabled(true)
        title = ""

        // The reset runs before this screen adds itself, so the reset cannot remove the entry
        // added next.
        BreadServiceHelper.startOver()
        BreadServiceHelper.wizard.add(this)

        // Only the first configured header image is used; with an empty array, the view keeps its
        // layout image.
        if (CoreDataStorage.homeResponse.defaultConfig.bread_service_header_image.stringarray.isNotEmpty()) {
            findViewById<ImageView>(R.id.img).
                loadImage(Router.getMediaUrl(CoreDataStorage.homeResponse.defaultConfig.bread_service_header_image.stringarray[0]))
        }

        findBookingForDays()

        findViewById<ImageView>(R.id.history_btn).setOnClickListener {
            globalContext.startActivity(Intent(globalContext, HistoryScreen::class.java))
        }

        findViewById<TranslatableButton>(R.id.next_btn).setOnClickListener {
            if (BreadServiceHelper.selectedDays.isNotEmpty()) {
                // Each selected day is cleared and refilled, so pressing Next again rebuilds its
                // products rather than appending to them. Example: 2 selected days and 3 items
                // give 3 `SandwichProduct`s per day, 6 in total.
                BreadServiceHelper.selectedDays.forEach { day ->
                    day.products.clear()
                    CoreDataStorage.breadServiceResponse.items.forEach { product ->
                        day.products.add(
                                SandwichProduct(product)
                        )
                    }
                }
                globalContext.startActivity(Intent(globalContext, BreadServiceProductScreen::class.java))
            } else {
                showSnackbar(LanguageHelper.translations["bread_no_days_selected_snackbar"].toString(), INFO)
            }
        }
    }

    /**
     * Reads the environment from a string resource. For `STRATECH` it uses the first stored
     * Stratech booking; otherwise it uses the Booking Experts booking. If neither exists,
     * `activeBooking` keeps whatever value it already had.
     */
    private fun findBookingForDays() {
        if (getString(R.string.booking_enviroment) == STRATECH) {
            CoreDataStorage.bookingStratech.firstOrNull()?.let {
                BreadServiceHelper.activeBooking =
                    BreadServiceHelper.TempBooking(
                        it.reservation_id,
                        it.stay_from,
                        it.stay_till,
                        SharedPreferenceHelper.getPreferenceString("USER_NAME", "")
                    )
            }
        } else {
            CoreDataStorage.bookingExperts?.let {
                BreadServiceHelper.activeBooking =
                    BreadServiceHelper.TempBooking(
                        it.booking_nr,
                        it.date_of_arrival,
                        it.date_of_departure,
                        SharedPreferenceHelper.getPreferenceString("USER_NAME", "")
                    )
            }
        }

        DialogHelper.showProgressDialog()
        // A null message means success. Any other value is shown to the user.
        CoreApi.getSandwichResponse { message ->
            if (message == null) {
                DialogHelper.hideProgressDialog()
                setupDayList()
            } else {
                findViewById<TranslatableTextView>(R.id.select_days_label).text = message
                // On failure the Next button is relabelled and its listener replaced, so it closes
                // the screen instead of continuing to the product step.
                findViewById<TranslatableButton>(R.id.next_btn).text =
                        LanguageHelper.translations["stratech_cancel_label"]
                findViewById<TranslatableButton>(R.id.next_btn).setOnClickListener {
                    finish()
                }
                DialogHelper.showOkDialog(message) { _, _ ->
                    finish()
                }
            }
        }
    }

    /**
     * `setupDayList` runs only after the sandwich response has arrived, since `DayAdapter` reads
     * the date range from that response.
     */
    private fun setupDayList() {
        findViewById<RecyclerView>(R.id.day_list).layoutManager = GridLayoutManager(globalContext, 4)
        findViewById<RecyclerView>(R.id.day_list).adapter = DayAdapter()
    }
}

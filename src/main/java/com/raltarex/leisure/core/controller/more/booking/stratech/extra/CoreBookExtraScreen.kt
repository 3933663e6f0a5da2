/*
 * Lets the user pick extras for a booking and submit them. `defaultOnCreate` takes the
 * `DetailedBooking` from `CoreDataStorage.passedIntentData`, so a caller must store it there
 * before this screen starts. It then lists the booking's article options through `ExtraAdapter`.
 * The save button collects each option that has a `selectedValue` and sends the resulting list
 * with the booking's `request_id`. The completion callback hides the progress dialog, closes the
 * screen and shows a success snackbar. `onCreate` here only calls super, so a subclass has to call
 * `defaultOnCreate` itself.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech.extra

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.TEMPLATE2
import com.raltarex.leisure.core.model.BookExtras
import com.raltarex.leisure.core.model.DetailedBooking
import com.raltarex.leisure.flavor.controller.more.booking.stratech.extra.ExtraAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.SUCCESS
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.showDelayedSnackbar

abstract class CoreBookExtraScreen : ApplicationActivity() {

    /**
     * Assigned in `defaultOnCreate`; reading it before that call throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var booking: DetailedBooking

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun defaultOnCreate() {
        setContentView(R.layout.stratech_booking_extra_screen)
        globalContext.setupToolbar(findViewById(R.id.toolbar), BuildConfig.FLAVOR == TEMPLATE2)
        globalContext.setTitle("")
        globalContext.showBackButton()

        // The unchecked cast throws if the stored value is null or not a `DetailedBooking`.
        booking = CoreDataStorage.passedIntentData as DetailedBooking
        findViewById<RecyclerView>(R.id.extra_list).layoutManager = LinearLayoutManager(globalContext)
        // The save handler reads `selectedValue` from these same option objects, so nothing is
        // copied between the list and the request.
        findViewById<RecyclerView>(R.id.extra_list).adapter = ExtraAdapter(booking.article_options)

        findViewById<TranslatableButton>(R.id.save_btn).setOnClickListener {
            DialogHelper.showProgressDialog()
            val list = ArrayList<BookExtras>()
            // Only a null `selectedValue` is skipped, so an index of 0 still counts as chosen.
            // Example: values 2, null and 0 give two `BookExtras`. If nothing is chosen, an empty
            // list is still sent.
            booking.article_options
                    .filter { it.selectedValue != null }
                    .forEach {
                        list.add(
                                BookExtras(
                                        it.id.toInt(),
                                        it.selectedValue!!

                                )
                        )
                    }
            CoreApi.bookExtrasForStratech(
                    list,
                    booking.booking.request_id
            ) {
                // The callback is also where the progress dialog shown at the start of the click
                // is dismissed, before the screen closes.
                DialogHelper.hideProgressDialog()
                finish()
                showDelayedSnackbar(
                        LanguageHelper.translations["stratech_book_extras_confirm_snackbar"].toString(),
                        SUCCESS
                )
            }
        }
    }
}

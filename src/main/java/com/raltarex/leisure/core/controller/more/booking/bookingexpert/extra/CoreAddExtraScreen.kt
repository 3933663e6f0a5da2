/*
 * Shows the extras that can be added to the current booking and sends the user's picks to the
 * server. When the view is created, it unchecks every extra in CoreDataStorage.bookingExperts,
 * then hands the same ExtraItem objects to AddExtraAdapter, which changes their checked and
 * quantity fields as the user taps. The add button joins the booking's existing chosen_item
 * entries with one entry per checked extra, calls CoreApi.bookExtras, and in its callback leaves
 * the screen and shows a success snackbar.
 */
package com.raltarex.leisure.core.controller.more.booking.bookingexpert.extra

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.TEMPLATE2
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.model.ExtraBookingItem
import com.raltarex.leisure.core.model.ExtraItem
import com.raltarex.leisure.flavor.controller.more.booking.bookingexpert.extra.AddExtraAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.SUCCESS
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.showDelayedSnackbar

abstract class CoreAddExtraScreen : ApplicationFragment() {
    /**
     * Holds references to the stored ExtraItem objects, not copies, so the adapter's changes also
     * land in CoreDataStorage.
     */
    var availableExtras: MutableList<ExtraItem> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.booking_extra_screen, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The second argument is true only when the build flavor is TEMPLATE2.
        globalContext.setupToolbar(this.view!!.findViewById<Toolbar>(R.id.toolbar), BuildConfig.FLAVOR == TEMPLATE2)
        globalContext.showBackButton()

        // Clear selections left over from a previous visit
        val collection = ArrayList<ExtraItem>()

        // CoreDataStorage.bookingExperts must already be set before this screen opens, or the !!
        // throws.
        for (extraItem in CoreDataStorage.bookingExperts!!.available_extra) {
            if (extraItem.checked) {
                collection.add(extraItem)
            }
        }
        for (extraItem in collection) {
            extraItem.checked = false
        }

        // The adapter gets the same objects that were just unchecked, so every row starts
        // unselected.
        availableExtras.addAll(CoreDataStorage.bookingExperts!!.available_extra)

        this.view!!.findViewById<RecyclerView>(R.id.extra_list).layoutManager = LinearLayoutManager(globalContext)
        this.view!!.findViewById<RecyclerView>(R.id.extra_list).adapter = AddExtraAdapter(availableExtras)

        this.view!!.findViewById<TranslatableTextView>(R.id.add_extra_btn).setOnClickListener {
            val chosenExtraList = mutableListOf<ExtraBookingItem>()

            // The request starts from the extras already chosen, so it carries the full set of
            // extras, not only the new ones.
            chosenExtraList.addAll(CoreDataStorage.bookingExperts!!.chosen_item)

            val collection = ArrayList<ExtraItem>()
            for (extraItem in availableExtras) {
                if (extraItem.checked) {
                    collection.add(extraItem)
                }
            }
            for (extraItem in collection) {
                // A checked extra with quantity 2 becomes ExtraBookingItem(external_id, 2); an
                // unchecked extra is left out.
                chosenExtraList.add(ExtraBookingItem(extraItem.external_id, extraItem.quantity))
            }

            DialogHelper.showProgressDialog()
            CoreApi.bookExtras(chosenExtraList) {
                // Inside the bookExtras callback, the screen waits 200 ms before it pops back and
                // shows the translated success message.
                Handler().postDelayed({
                    navController.popBackStack()
                    showDelayedSnackbar( LanguageHelper.translations["booking_extra_booking_success_snackbar"].toString(), SUCCESS)
                }, 200)
            }
        }
    }
}

/*
 * Fragment showing the booking held in CoreDataStorage.bookingExperts. It has a five-row summary
 * (guests, duration, arrival, departure, accommodation) and a list of invoice extras. It also has
 * buttons to open another booking, edit the licence plate and, for one flavor value, add extras.
 * onViewCreated dereferences bookingExperts with !!, so it must be set before this fragment is
 * shown or a NullPointerException is thrown. Toolbar style and title depend on BuildConfig.FLAVOR,
 * while the extra button depends on the app_flavor string resource.
 */
package com.raltarex.leisure.core.controller.more.booking.bookingexpert

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.LARGE
import com.raltarex.leisure.core.helper.TEMPLATE1
import com.raltarex.leisure.core.helper.TEMPLATE2
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.model.LocalBookingDetailItem
import com.raltarex.leisure.flavor.controller.more.booking.bookingexpert.AddBookingScreen
import com.raltarex.leisure.flavor.controller.more.booking.bookingexpert.ExtraAdapter
import com.raltarex.leisure.flavor.controller.more.booking.bookingexpert.ReservationDetailAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.statusBarHeight

abstract class CoreBookingDashboard : ApplicationFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // applied against the container.
        return layoutInflater.inflate(R.layout.booking_dashboard, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // view is non-null here because onCreateView returned one; its toolbar becomes the
        // hosting activity's action bar.
        globalContext.setupToolbar(this.view!!.findViewById(R.id.toolbar), BuildConfig.FLAVOR == TEMPLATE2)
        globalContext.showBackButton()

        if (BuildConfig.FLAVOR != TEMPLATE1) {
            // Looked up through the activity: the one toolbar_title in its window is this fragment's.
            globalContext.findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["booking_dashboard_title"]
        }

        this.view!!.findViewById<TranslatableTextView>(R.id.other_booking_btn).setPadding(0, statusBarHeight, 0, 0)
        this.view!!.findViewById<TranslatableTextView>(R.id.other_booking_btn).setOnClickListener {
            // AddBookingScreen opens as a separate activity through globalContext, outside the
            // navController graph used by the other buttons.
            globalContext.startActivity(Intent(globalContext, AddBookingScreen::class.java))
        }

        // The array has a fixed size and is filled slot by slot. requireNoNulls below throws
        // IllegalArgumentException if any slot is left unset, so adding a row means raising the
        // size and filling the new index.
        val items = arrayOfNulls<LocalBookingDetailItem>(5)

        // The guests text is passed through fromHtml, so markup in it is rendered instead of shown
        // raw.
        items[0] = LocalBookingDetailItem(R.drawable.user_ic, LanguageHelper.translations["booking_guest"].toString(), CoreDataStorage.bookingExperts!!.guests.fromHtml())
        // The duration is days_total, a space, then the translated post label. For example, a
        // days_total of 3 renders as 3 followed by that label.
        items[1] = LocalBookingDetailItem(R.drawable.moon, LanguageHelper.translations["booking_duration"].toString(), "${CoreDataStorage.bookingExperts!!.days_total} ${LanguageHelper.translations["booking_duration_post_label"]}")
        items[2] = LocalBookingDetailItem(R.drawable.agenda_ic, LanguageHelper.translations["booking_arrival"].toString(), CoreDataStorage.bookingExperts!!.date_of_arrival)
        items[3] = LocalBookingDetailItem(R.drawable.agenda_ic, LanguageHelper.translations["booking_departure"].toString(), CoreDataStorage.bookingExperts!!.date_of_departure)
        items[4] = LocalBookingDetailItem(R.drawable.house, LanguageHelper.translations["booking_accommodation"].toString(), CoreDataStorage.bookingExperts!!.accomodation)

        this.view!!.findViewById<RecyclerView>(R.id.info_list).layoutManager = LinearLayoutManager(globalContext)
        this.view!!.findViewById<RecyclerView>(R.id.info_list).adapter =
            ReservationDetailAdapter(items.requireNoNulls().asList())

        this.view!!.findViewById<RecyclerView>(R.id.extra_list).layoutManager = LinearLayoutManager(globalContext)
        // ExtraAdapter receives the invoice_item list as is, with no filtering or copying here.
        this.view!!.findViewById<RecyclerView>(R.id.extra_list).adapter =
            ExtraAdapter(CoreDataStorage.bookingExperts!!.invoice_item)

        this.view!!.findViewById<TranslatableButton>(R.id.licence_plate_btn).setOnClickListener {
            navController.navigate(R.id.action_bookingDashboard_to_licensePlateScreen)
        }

        // This branch checks the app_flavor string resource, not BuildConfig.FLAVOR. Only the
        // LARGE value wires navigation to add extras. Any other value hides the button.
        if (getString(R.string.app_flavor) == LARGE) {
            this.view!!.findViewById<TranslatableButton>(R.id.extra_add_btn).setOnClickListener {
                navController.navigate(R.id.action_bookingDashboard_to_addExtraScreen)
            }
        } else {
            this.view!!.findViewById<TranslatableButton>(R.id.extra_add_btn).visibility = View.GONE
        }
    }
}

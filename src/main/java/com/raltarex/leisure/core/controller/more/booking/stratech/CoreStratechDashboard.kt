/*
 * Sets up the toolbar and a vertical list of Stratech bookings whose rows and taps are handled by
 * StratechBookingAdapter. The adapter is built with no arguments, so this fragment hands it no
 * data, and no request is made here: the list reflects the stored bookings as they are when the
 * view is created.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.TEMPLATE2
import com.raltarex.leisure.flavor.controller.more.booking.stratech.StratechBookingAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.globalContext

/**
 * The Stratech guest's bookings (CoreDataStorage.bookingStratech, loaded at login and at start); a
 * tap opens the booking's detail.
 */
abstract class CoreStratechDashboard : ApplicationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.stratech_dashboard, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The second argument is true only in a TEMPLATE2 flavor build.
        globalContext.setupToolbar(view.findViewById(R.id.toolbar), BuildConfig.FLAVOR == TEMPLATE2)
        globalContext.showBackButton()
        view.findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["stratech_dashboard_title"]

        // A default LinearLayoutManager stacks the rows vertically, one under another.
        view.findViewById<RecyclerView>(R.id.booking_list).layoutManager = LinearLayoutManager(globalContext)
        view.findViewById<RecyclerView>(R.id.booking_list).adapter = StratechBookingAdapter()
    }
}

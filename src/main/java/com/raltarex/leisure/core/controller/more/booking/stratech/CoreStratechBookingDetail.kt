/*
 * Shows one Stratech booking in two stages. First, onViewCreated fills the header from the summary
 * Booking that the list left in CoreDataStorage.passedIntentData. Then, on every resume, onResume
 * fetches the full DetailedBooking through CoreApi behind a progress dialog, and setupDetails
 * fills in payments, persons, guests and articles. The guest and extra buttons hand
 * detailedBooking to their screens through that same passedIntentData slot, so whatever was stored
 * last is what the next screen reads. Because the fetch repeats on each resume, the detail is
 * refreshed after returning from those screens.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.LARGE
import com.raltarex.leisure.core.helper.TEMPLATE2
import com.raltarex.leisure.core.model.Booking
import com.raltarex.leisure.core.model.DetailedBooking
import com.raltarex.leisure.flavor.controller.more.booking.stratech.ArticleAdapter
import com.raltarex.leisure.flavor.controller.more.booking.stratech.GuestListScreen
import com.raltarex.leisure.flavor.controller.more.booking.stratech.LicensePlateScreen
import com.raltarex.leisure.flavor.controller.more.booking.stratech.OrderAdapter
import com.raltarex.leisure.flavor.controller.more.booking.stratech.extra.BookExtraScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext

abstract class CoreStratechBookingDetail() : ApplicationFragment() {

    /**
     * This is the summary booking from the list, and its request_id is the key for the detail
     * fetch in onResume.
     */
    lateinit var overviewBooking : Booking
    /**
     * Starts as an empty DetailedBooking so that the buttons and setupDetails have an object
     * before the first fetch completes; each fetch replaces it as a whole.
     */
    var detailedBooking : DetailedBooking = DetailedBooking()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.stratech_booking_detail_screen, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared slot is read only on first creation. The buttons below overwrite
        // passedIntentData with detailedBooking, which is not a Booking, so reading it again on
        // return would not give the summary.
        if (!::overviewBooking.isInitialized) {
            overviewBooking = CoreDataStorage.passedIntentData as Booking
        }

        view.findViewById<TextView>(R.id.accomodation).text = overviewBooking.accomodation
        view.findViewById<TextView>(R.id.date).text = overviewBooking.stay_from
        view.findViewById<TextView>(R.id.away).text = overviewBooking.stay_till
        view.findViewById<TextView>(R.id.accomodation_two).text = overviewBooking.accomodation

        globalContext.setupToolbar(view.findViewById<Toolbar>(R.id.toolbar), BuildConfig.FLAVOR == TEMPLATE2)

        view.findViewById<TranslatableTextView>(R.id.content_block_title).text = "#" + overviewBooking.reservation_id

        globalContext.showBackButton()

        view.findViewById<TranslatableButton>(R.id.my_data_btn).setOnClickListener {
            // detailedBooking is read at tap time, so the guest screen gets the loaded detail
            // after the fetch, or the empty default before it.
            CoreDataStorage.passedIntentData = detailedBooking
            startActivity(Intent(globalContext, GuestListScreen::class.java))
        }

        // Extras appear only in the LARGE flavor with article options present. The check runs at
        // view creation, and setupDetails runs it again once the detail has loaded.
        if (getString(R.string.app_flavor) == LARGE) {
            if (!detailedBooking.article_options.isEmpty()) {
                view.findViewById<TranslatableButton>(R.id.extra_btn).setOnClickListener {
                    CoreDataStorage.passedIntentData = detailedBooking
                    startActivity(Intent(globalContext, BookExtraScreen::class.java))
                }
            } else {
                view.findViewById<TranslatableButton>(R.id.extra_btn).visibility = View.GONE
            }
        } else {
            view.findViewById<TranslatableButton>(R.id.extra_btn).visibility = View.GONE
        }

        // This flag is a string resource compared with the literal "true"; any other value hides
        // the button.
        if (getString(R.string.has_license_plates) == "true") {
            view.findViewById<TranslatableButton>(R.id.license_plate_btn).setOnClickListener {
                // The activity is started on globalContext with request code 200, so its result is
                // delivered to that activity, not to this fragment.
                globalContext.startActivityForResult(Intent(globalContext, LicensePlateScreen::class.java), 200)
            }
        } else {
            view.findViewById<TranslatableButton>(R.id.license_plate_btn).visibility = View.GONE
        }
    }

    private fun setupDetails() {
        // The API callback can arrive after the fragment is detached; this check returns before
        // requireView or getString are reached in that case.
        if (!isAdded) return

        requireView().findViewById<RecyclerView>(R.id.order_list).layoutManager = LinearLayoutManager(globalContext)
        requireView().findViewById<RecyclerView>(R.id.order_list).adapter = OrderAdapter(detailedBooking.payment)
        // For example, a person_count of 3 gives "3 " followed by the translated persons label.
        requireView().findViewById<TextView>(R.id.person_count).text = detailedBooking.booking.person_count.toString() + " " + LanguageHelper.translations["stratech_detail_persons_label"]
        // Each member becomes "first last", joined with ", "; with no members the text is empty.
        requireView().findViewById<TextView>(R.id.people).text = detailedBooking.members.map { it.first_name + " " + it.last_name }.joinToString(", ")
        requireView().findViewById<RecyclerView>(R.id.article_list).layoutManager = LinearLayoutManager(globalContext)
        requireView().findViewById<RecyclerView>(R.id.article_list).adapter = ArticleAdapter(detailedBooking.articles)
        // This shows the extra button again when onViewCreated hid it because article_options was
        // still empty before the fetch.
        if (getString(R.string.app_flavor) == LARGE && detailedBooking.article_options.isNotEmpty()) requireView().findViewById<TranslatableButton>(R.id.extra_btn).apply {
            visibility = View.VISIBLE
            setOnClickListener { CoreDataStorage.passedIntentData = detailedBooking; startActivity(Intent(globalContext, BookExtraScreen::class.java)) }
        }
    }

    override fun onResume() {
        super.onResume()

        DialogHelper.showProgressDialog()
        // The callback replaces detailedBooking, closes the dialog and rebuilds both lists; the
        // progress dialog stays up until the callback runs.
        CoreApi.getBookingDetail(overviewBooking.request_id) { detail ->
            detailedBooking = detail
            DialogHelper.hideProgressDialog()

            setupDetails()
        }

    }

}

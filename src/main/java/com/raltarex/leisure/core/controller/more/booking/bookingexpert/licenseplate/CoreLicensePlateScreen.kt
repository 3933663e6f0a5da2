/*
 * Builds one plate editor per entry of the plates list, fills each from the stored reservation's
 * license_plates by position, and on save sends the trimmed non-empty texts to
 * CoreApi.saveLicensePlates. The save callback leaves this screen and confirms with a success
 * snackbar. The fragment keeps no state of its own: what the user typed lives only in the EditText
 * views until save reads them.
 */
package com.raltarex.leisure.core.controller.more.booking.bookingexpert.licenseplate

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.TEMPLATE2
import com.raltarex.leisure.core.helper.navController
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.SUCCESS
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.showSnackbar

/**
 * The licence plates of the Booking Experts reservation (CoreDataStorage.bookingExperts, which must
 * be set): two plate fields, saved with the reservation; an emptied field drops its plate.
 */
abstract class CoreLicensePlateScreen : ApplicationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.booking_licence_plate_screen, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The second argument is true only in a TEMPLATE2 flavor build.
        globalContext.setupToolbar(view.findViewById(R.id.toolbar), BuildConfig.FLAVOR == TEMPLATE2)
        globalContext.showBackButton()
        view.findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["booking_license_plate_title"]

        // The order of this list fixes the pairing: index 0 shows license_plates[0] and is
        // labelled 1, index 1 shows license_plates[1] and is labelled 2.
        val plates = listOf(view.findViewById<View>(R.id.first_license_plate), view.findViewById<View>(R.id.second_license_plate))
        plates.forEachIndexed { i, plate ->
            plate.findViewById<TextView>(R.id.license_plate_pre_label).text = LanguageHelper.translations["license_plate_pre_label"] + " " + (i + 1)
            // The reservation has no country to show.
            plate.findViewById<TextView>(R.id.language_txt).visibility = View.GONE
            // Letters entered in the field are turned into capitals.
            plate.findViewById<EditText>(R.id.license_plate_txt).filters = arrayOf(InputFilter.AllCaps())
            // getOrNull gives null past the end of the stored list, so with one stored plate the
            // second field stays empty; the !! throws if bookingExperts is null.
            plate.findViewById<EditText>(R.id.license_plate_txt).setText(CoreDataStorage.bookingExperts!!.license_plates.getOrNull(i))
        }

        view.findViewById<TranslatableButton>(R.id.save_btn).setOnClickListener {
            DialogHelper.showProgressDialog()
            // Blank fields are dropped after trimming, so "AB12 " and "" send ["AB12"], and two
            // empty fields send an empty list.
            CoreApi.saveLicensePlates(plates.map { it.findViewById<EditText>(R.id.license_plate_txt).text.toString().trim() }.filter { it.isNotEmpty() }) {
                // Runs only once the API call reports back, and leaves the screen before the
                // snackbar is shown.
                navController.popBackStack()
                showSnackbar(LanguageHelper.translations["booking_license_plate_snackbar"].toString(), SUCCESS)
            }
        }
    }
}

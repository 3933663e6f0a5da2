/*
 * Lets the user edit up to two vehicle licence plates and send them through CoreApi.sendVehicles.
 * defaultOnCreate copies the stored user's vehicles into licencePlates, fills the two plate fields
 * and wires the save button. setupLicensePlateLayouts labels both fields, sets a country tag from
 * the user's profile and makes typed spaces show as dots. On save, each non-empty field is written
 * back into licencePlates with its dots turned back into spaces, and the list is sent.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.TEMPLATE2
import com.raltarex.leisure.core.model.Vehicle
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.SUCCESS
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.showDelayedSnackbar

/**
 * Subclasses must call defaultOnCreate themselves, because onCreate here only calls super; without
 * that call no layout, toolbar or listeners are set up.
 */
abstract class CoreLicensePlateScreen : ApplicationActivity() {

    /**
     * Working copy of the user's vehicles, with index 0 bound to the first plate field and index 1
     * to the second. It is assigned in defaultOnCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var licencePlates: MutableList<Vehicle>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun defaultOnCreate() {
        setContentView(R.layout.stratech_licence_plate_screen)
        // The second argument is true only for the TEMPLATE2 flavor, the same check that decides
        // below where the title goes.
        globalContext.setupToolbar(findViewById(R.id.toolbar), BuildConfig.FLAVOR == TEMPLATE2)
        globalContext.setTitle("")

        // TEMPLATE2 layouts show the title in their own toolbar_title TextView; other flavors set
        // it on the Toolbar itself, after the activity title was cleared above.
        if (BuildConfig.FLAVOR == TEMPLATE2) {
            findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["stratech_license_plate_title"].toString()
        } else {
            findViewById<Toolbar>(R.id.toolbar).title = LanguageHelper.translations["stratech_license_plate_title"].toString()
        }

        globalContext.showBackButton()

        // The Vehicle objects are copied too, so editing a plate leaves CoreDataStorage.user's
        // vehicles as they are until the send returns the stored ones.
        licencePlates = CoreDataStorage.user!!.vehicles.map { Vehicle(it.id, it.licence_plate) }.toMutableList()

        setupLicensePlateLayouts()

        // Only the first two vehicles are shown. Any further entries stay in licencePlates
        // unchanged and are sent back with the rest on save.
        if (licencePlates.isNotEmpty()) {
            findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).setText(licencePlates[0].licence_plate)
            if (licencePlates.size >= 2) {
                findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).setText(licencePlates[1].licence_plate)

            }
        }


        // A field changes licencePlates only when it is non-empty, so clearing a field leaves that
        // vehicle's stored plate in the list as it was. Example: with one stored vehicle and
        // fields "AB.12" and "XY.9", licencePlates[0].licence_plate becomes "AB 12" and a new
        // Vehicle(null, "XY 9") is appended.
        findViewById<TranslatableButton>(R.id.save_btn).setOnClickListener {
            // Dots shown while typing are stored as spaces again
            if (findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).text.isNotEmpty()) {
                if (licencePlates.isNotEmpty()) {
                    licencePlates[0].licence_plate = findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).text.toString().replace(".", " ")
                } else {
                    // New vehicles get a null id, while the copied ones keep theirs.
                    licencePlates.add(Vehicle(null, findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).text.toString().replace(".", " ")))
                }
            }
            if (findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).text.isNotEmpty()) {
                if (licencePlates.size >= 2) {
                    licencePlates[1].licence_plate = findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).text.toString().replace(".", " ")

                } else {
                    // With no stored vehicles and an empty first field, this plate is appended at
                    // index 0, so on the next load it appears in the first field.
                    licencePlates.add(Vehicle(null, findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).text.toString().replace(".", " ")))
                }
            }
            // The list is empty only when there were no stored vehicles and both fields are empty;
            // then the screen closes without sending anything or setting a result.
            if (licencePlates.isNotEmpty()) {
                DialogHelper.showProgressDialog()
                // The snackbar, result code 200 and finish all happen inside this callback, so
                // they run only when CoreApi invokes it.
                CoreApi.sendVehicles(licencePlates) {
                    showDelayedSnackbar(LanguageHelper.translations["stratech_license_plate_snackbar"].toString(), SUCCESS)
                    setResult(200, Intent())
                    finish()
                }
            } else {
                finish()
            }

        }

    }

    /**
     * Sets up both plate fields the same way: a numbered label, a country tag from the user's
     * profile, caps-only input and the space-to-dot watcher.
     */
    private fun setupLicensePlateLayouts() {
        findViewById<View>(R.id.first_license_plate).findViewById<TextView>(R.id.license_plate_pre_label).text = LanguageHelper.translations["license_plate_pre_label"] + " 1"
        findViewById<View>(R.id.second_license_plate).findViewById<TextView>(R.id.license_plate_pre_label).text = LanguageHelper.translations["license_plate_pre_label"] + " 2"
        // Reads the profile through user!!, so this throws if no user is stored. Each listed
        // country value sets the same tag text on both fields.
        when (CoreDataStorage.user!!.profile.country) {
            "7" -> // France
            {
                findViewById<View>(R.id.first_license_plate).findViewById<TextView>(R.id.language_txt).text = "F"
                findViewById<View>(R.id.second_license_plate).findViewById<TextView>(R.id.language_txt).text = "F"
            }
            "8" -> // Denmark
            {
                findViewById<View>(R.id.first_license_plate).findViewById<TextView>(R.id.language_txt).text = "DK"
                findViewById<View>(R.id.second_license_plate).findViewById<TextView>(R.id.language_txt).text = "DK"
            }
            "3" -> // Belgium
            {
                findViewById<View>(R.id.first_license_plate).findViewById<TextView>(R.id.language_txt).text = "BE"
                findViewById<View>(R.id.second_license_plate).findViewById<TextView>(R.id.language_txt).text = "BE"
            }
            "2" -> // Germany
            {
                findViewById<View>(R.id.first_license_plate).findViewById<TextView>(R.id.language_txt).text = "DE"
                findViewById<View>(R.id.second_license_plate).findViewById<TextView>(R.id.language_txt).text = "DE"
            }
            "1" -> // Holland
            {
                findViewById<View>(R.id.first_license_plate).findViewById<TextView>(R.id.language_txt).text = "NL"
                // Only this case also recolors the backgrounds of both input fields.
                findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).setBackgroundColor(Color.parseColor("#FFD520"))
                findViewById<View>(R.id.second_license_plate).findViewById<TextView>(R.id.language_txt).text = "NL"
                findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).setBackgroundColor(Color.parseColor("#FFD520"))
            }
            else -> {
                findViewById<View>(R.id.first_license_plate).findViewById<TextView>(R.id.language_txt).visibility = View.GONE
                findViewById<View>(R.id.second_license_plate).findViewById<TextView>(R.id.language_txt).visibility = View.GONE
            }
        }

        // AllCaps uppercases letters as they are typed. Assigning the array replaces any filters
        // the EditText already had.
        findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).filters = arrayOf(InputFilter.AllCaps())
        findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // setText re-enters this watcher, and the second pass finds no space, so the recursion
            // stops. The cursor is then moved to the end, even after an edit in the middle.
            // Example: typing "AB 12" shows "AB." as soon as the space is typed, and the field
            // ends as "AB.12".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) {
                    findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).setText(s.toString().toUpperCase().replace(" ", "."))
                    findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).setSelection(findViewById<View>(R.id.first_license_plate).findViewById<EditText>(R.id.license_plate_txt).text.length)
                }
            }

        })


        // Same filter and watcher as the first field, bound to the second field's own EditText.
        findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).filters = arrayOf(InputFilter.AllCaps())
        findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) {
                    findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).setText(s.toString().toUpperCase().replace(" ", "."))
                    findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).setSelection(findViewById<View>(R.id.second_license_plate).findViewById<EditText>(R.id.license_plate_txt).text.length)
                }
            }

        })
    }

}

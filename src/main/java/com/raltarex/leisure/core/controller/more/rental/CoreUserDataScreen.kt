/*
 * Collects the customer's name, email, phone and place for a rental order and hands them to the
 * order overview. Fields are first filled from booking data chosen by the booking environment,
 * then replaced by customer data saved earlier. Submitting needs all four fields filled. It may
 * save them to preferences, then builds a RentalOrderToSend.Customer, stores it in
 * RentalHelper.customer and adds this activity to RentalHelper.wizard before starting
 * OrderOverviewScreen. onDestroy takes the activity out of the wizard again.
 */
package com.raltarex.leisure.core.controller.more.rental

import android.content.Intent
import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.core.helper.STRATECH
import com.raltarex.leisure.core.helper.hasBooking
import com.raltarex.leisure.core.model.RentalOrderToSend
import com.raltarex.leisure.flavor.controller.more.rental.order_overview.OrderOverviewScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.isNotEmpty
import com.alverex.wemalibrary.loadImage

abstract class CoreUserDataScreen : ApplicationActivity(){

    // Whether the entered customer data is stored for the next order
    var saveDataIsChecked = false

    fun defaultOnCreate(){
        setContentView(R.layout.rental_user_data_screen)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        // If the translation is missing, toString on the null result puts the text "null" in the
        // title.
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["rental_user_data_title"].toString()
        showBackButton()
        // The flag starts false, so the switch shows unchecked on each new screen even when data
        // was saved before. Checked tints the icon with the primary color; unchecked clears the
        // tint.
        findViewById<RelativeLayout>(R.id.data_save_switch).setOnClickListener {
            saveDataIsChecked = !saveDataIsChecked
            if(saveDataIsChecked){
                findViewById<ImageView>(R.id.checkbox).loadImage(R.drawable.checked_option)
                findViewById<ImageView>(R.id.checkbox).setColorFilter(ContextCompat.getColor(globalContext, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            } else {
                findViewById<ImageView>(R.id.checkbox).loadImage(R.drawable.unchecked_option)
                findViewById<ImageView>(R.id.checkbox).colorFilter = null
            }
        }
        // The environment comes from comparing STRATECH with the booking_enviroment string
        // resource; the two branches read different booking sources.
        if(STRATECH == getString(R.string.booking_enviroment)){
            // With no user, the block is skipped and the fields stay empty. Email comes from the
            // stored USER_NAME preference, and the place from the first Stratech booking's
            // accomodation when one exists.
            CoreDataStorage.user?.apply {
                findViewById<EditText>(R.id.name).setText(profile.firstName + " " + profile.lastName)
                findViewById<EditText>(R.id.email).setText(SharedPreferenceHelper.getPreferenceString("USER_NAME",""))
                findViewById<EditText>(R.id.phone).setText(profile.phone)
                if(CoreDataStorage.bookingStratech.isNotEmpty()){
                    findViewById<EditText>(R.id.camp_place).setText(CoreDataStorage.bookingStratech[0].accomodation)
                }
            }
        } else {
            // This source fills name, email and phone only; the place field is left for the
            // customer.
            CoreDataStorage.bookingExperts?.apply {
                findViewById<EditText>(R.id.name).setText(profile.first_name + " " + profile.last_name)
                findViewById<EditText>(R.id.email).setText(profile.email)
                findViewById<EditText>(R.id.phone).setText(profile.phone)
            }
        }
        // Previously saved customer data overrides the booking data
        if(SharedPreferenceHelper.getPreferenceString("customer_name", "") != ""){
            // Once a name is saved, all four fields are replaced, even with an empty string when a
            // key was never stored.
            findViewById<EditText>(R.id.name).setText(SharedPreferenceHelper.getPreferenceString("customer_name", ""))
            findViewById<EditText>(R.id.email).setText(SharedPreferenceHelper.getPreferenceString("customer_email", ""))
            findViewById<EditText>(R.id.phone).setText(SharedPreferenceHelper.getPreferenceString("customer_phone", ""))
            findViewById<EditText>(R.id.camp_place).setText(SharedPreferenceHelper.getPreferenceString("customer_camp_place", ""))
        }
        findViewById<TranslatableTextView>(R.id.user_data_btn).setOnClickListener {
            // Each check nests inside the previous one, so a single empty field makes the tap do
            // nothing, with no message shown.
            if(findViewById<EditText>(R.id.name).isNotEmpty()) {
                if (findViewById<EditText>(R.id.email).isNotEmpty()) {
                    if (findViewById<EditText>(R.id.phone).isNotEmpty()) {
                        if (findViewById<EditText>(R.id.camp_place).isNotEmpty()) {
                            // Unchecking only skips saving; values saved earlier stay and still
                            // fill the next screen.
                            if (saveDataIsChecked) {
                                SharedPreferenceHelper.savePreferenceString(
                                    "customer_name",
                                    findViewById<EditText>(R.id.name).text.toString()
                                )
                                SharedPreferenceHelper.savePreferenceString(
                                    "customer_email",
                                    findViewById<EditText>(R.id.email).text.toString()
                                )
                                SharedPreferenceHelper.savePreferenceString(
                                    "customer_phone",
                                    findViewById<EditText>(R.id.phone).text.toString()
                                )
                                SharedPreferenceHelper.savePreferenceString(
                                    "customer_camp_place",
                                    findViewById<EditText>(R.id.camp_place).text.toString()
                                )
                            }
                            val customer = RentalOrderToSend.Customer()
                            customer.booking_nr = ""
                            customer.email = findViewById<EditText>(R.id.email).text.toString()
                            customer.name = findViewById<EditText>(R.id.name).text.toString()
                            customer.phone = findViewById<EditText>(R.id.phone).text.toString()
                            customer.place = findViewById<EditText>(R.id.camp_place).text.toString()
                            // The booking number is copied only when a booking exists and the
                            // environment is not STRATECH. If bookingExperts is null, it stays the
                            // empty string set above.
                            if (hasBooking() && globalContext.getString(R.string.booking_enviroment) != STRATECH) {
                                CoreDataStorage.bookingExperts?.apply {
                                    customer.booking_nr = booking_nr
                                }
                            }
                            RentalHelper.customer = customer
                            // Added before the overview starts; onDestroy removes it again.
                            RentalHelper.wizard.add(this)
                            globalContext.startActivity(
                                Intent(
                                    globalContext,
                                    OrderOverviewScreen::class.java
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs whether or not a submit added this activity.
        RentalHelper.wizard.remove(this)
    }

}

/*
 * Shows the options step of the rental flow. It displays the rental start and end days from
 * RentalHelper.startTime and endTime. Below them is a section list of options, and the subtotal,
 * deposit and total are computed from the cart's products and options. setupTotalAmount is public
 * because CoreOptionsAdapter calls it after each quantity change. The continue button adds this
 * activity to RentalHelper.wizard and opens UserDataScreen, and onDestroy removes the activity
 * from the wizard again.
 */
package com.raltarex.leisure.core.controller.more.rental.option

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.flavor.controller.more.rental.UserDataScreen
import com.raltarex.leisure.flavor.controller.more.rental.option.OptionsSectionAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice
import kotlinx.android.synthetic.main.rental_options_overview.*
import java.text.SimpleDateFormat
import java.util.Calendar

abstract class CoreOptionsOverview : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.rental_options_overview)

        setupToolbar(toolbar, true)
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations.get("rental_options_title").toString()
        showBackButton()

        // Start and end times are stored in seconds
        val startDate = Calendar.getInstance()
        // The seconds are multiplied as Long into milliseconds, so 3600 seconds becomes 3,600,000
        // ms.
        startDate.timeInMillis = RentalHelper.startTime * 1000.toLong()

        // "EEE" gives the abbreviated weekday and "dd MMMM" gives a two-digit day with the full
        // month name, both in the device's default locale.
        textView30.text = SimpleDateFormat("EEE").format(startDate.time)
        textView31.text = SimpleDateFormat("dd MMMM").format(startDate.time)

        val endDate = Calendar.getInstance()
        endDate.timeInMillis = RentalHelper.endTime * 1000.toLong()

        textView33.text = SimpleDateFormat("EEE").format(endDate.time)
        textView32.text = SimpleDateFormat("dd MMMM").format(endDate.time)

        setupList()
        setupTotalAmount()

        textView28.setOnClickListener {
            // The activity is registered in the wizard before the next screen starts, and
            // onDestroy takes it out again.
            RentalHelper.wizard.add(this)

            val  intent = Intent(globalContext, UserDataScreen::class.java)
            globalContext.startActivity(intent)
        }
    }

    fun setupList() {
        options_list.layoutManager = LinearLayoutManager(globalContext)
        options_list.adapter = OptionsSectionAdapter()
    }

    fun setupTotalAmount() {
        // For example, a product with amount 2, unit price 10.0 and deposit 5.0, plus an option
        // with amount 3 at 1.5, gives a subtotal of 24.5, a deposit of 10.0 and a total of 34.5.
        var subtotal = 0.0
        var deposit = 0.0

        for (p in RentalHelper.cartProducts) {
            subtotal += p.amount * p.unit_price
            // A null deposit counts as 0, and options add to the subtotal only, never to the
            // deposit.
            deposit += p.amount * (p.deposit ?: 0.0)
        }

        for (p in RentalHelper.cartOptions) {
            subtotal += p.amount * p.unit_price
        }

        subtotal_label.text = subtotal.toPrice()
        deposit_label.text = deposit.toPrice()
        total_label.text = (subtotal + deposit).toPrice()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes this screen from the wizard so the list does not keep a destroyed activity.
        RentalHelper.wizard.remove(this)
    }

}

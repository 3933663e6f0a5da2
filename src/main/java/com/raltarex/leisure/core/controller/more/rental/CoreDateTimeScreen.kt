package com.raltarex.leisure.core.controller.more.rental

import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.flavor.controller.more.rental.product.ProductOverview
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.isNotEmpty
import com.alverex.wemalibrary.showSnackbar

import java.util.Calendar

/**
 * Rental period step of the wizard for the selected category: the first and the last day are
 * picked, then the products free in that period are loaded and the product overview opens.
 */
abstract class CoreDateTimeScreen : ApplicationActivity() {

    private val firstDay = Calendar.getInstance()
    private val lastDay = Calendar.getInstance()

    fun defaultOnCreate() {
        setContentView(R.layout.rental_date_time_screen)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = RentalHelper.selectedCategory!!.name.string
        showBackButton()

        // A category chosen anew starts a new rental: an empty cart, no checkout yet.
        RentalHelper.startRental()

        val start = findViewById<EditText>(R.id.start_date)
        val end = findViewById<EditText>(R.id.end_date)
        start.setOnClickListener { DialogHelper.showDatePickerView(firstDay) { start.setText(it) } }
        end.setOnClickListener { DialogHelper.showDatePickerView(lastDay) { end.setText(it) } }

        findViewById<TranslatableTextView>(R.id.next_btn).setOnClickListener {
            // Both days are needed and the last may not lie before the first.
            if (start.isNotEmpty() && end.isNotEmpty() && seconds(lastDay) >= seconds(firstDay)) {
                RentalHelper.startTime = seconds(firstDay)
                RentalHelper.endTime = seconds(lastDay)
                DialogHelper.showProgressDialog()
                CoreApi.getRentalProducts(RentalHelper.selectedCategory!!._id, RentalHelper.startTime, RentalHelper.endTime) {
                    RentalHelper.products = it
                    RentalHelper.wizard.add(this)
                    startActivity(Intent(globalContext, ProductOverview::class.java))
                }
            } else {
                showSnackbar(LanguageHelper.translations["rental_select_period_snackbar"].toString(), INFO)
            }
        }
    }

    /** The start of the picked day in seconds, the unit of RentalHelper's times. */
    private fun seconds(day: Calendar): Long {
        val midnight = day.clone() as Calendar
        midnight.set(Calendar.HOUR_OF_DAY, 0)
        midnight.set(Calendar.MINUTE, 0)
        midnight.set(Calendar.SECOND, 0)
        midnight.set(Calendar.MILLISECOND, 0)
        return midnight.timeInMillis / 1000
    }

    override fun onDestroy() {
        super.onDestroy()
        RentalHelper.wizard.remove(this)
    }
}

/*
 * Activity where a guest enters a reservation number and zip code to request a booking, with a
 * back control and an optional employee entry point. defaultOnCreate sets the content view, so a
 * subclass must call it before any synthetic view in booking_experts_add_screen is touched. The
 * back tap either closes the screen or, when the activity was launched with isPendingScreen, asks
 * first through showPendingDialog. The employee link is wired only when the home response enables
 * the employee module.
 */
package com.raltarex.leisure.core.controller.more.booking.bookingexpert

import android.content.Intent
import android.view.View
import android.widget.Switch

import androidx.appcompat.app.AlertDialog

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.employee.EmployeeDashboard
import com.raltarex.leisure.flavor.controller.more.employee.LoginScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.SUCCESS
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.isNotEmpty
import com.alverex.wemalibrary.showDelayedSnackbar
import com.alverex.wemalibrary.statusBarHeight
import kotlinx.android.synthetic.main.booking_experts_add_screen.*

abstract class CoreAddBookingScreen : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.booking_experts_add_screen)

        textView5.setPadding(0, statusBarHeight, 0, 0)

        textView5.setOnClickListener {
            // The extra defaults to false, so a launch without it closes at once.
            if (intent.getBooleanExtra("isPendingScreen", false)) {
                showPendingDialog()
            } else {
                finish()
            }
        }

        if (CoreDataStorage.homeResponse.employee_module_enabled) {
            textView37.setOnClickListener {
                // With no stored employee, the login screen is started through globalContext with
                // request code 202. The result therefore goes to that activity, not to this one,
                // which finishes first.
                if (CoreDataStorage.employee == null) {
                    finish()
                    globalContext.startActivityForResult(Intent(globalContext, LoginScreen::class.java), 202)
                } else {
                    finish()
                    startActivity(Intent(globalContext, EmployeeDashboard::class.java))
                }
            }
        } else {
            // GONE removes the link from the layout rather than just hiding it.
            textView37.visibility = View.GONE
        }

        send_button.setOnClickListener {
            // If either field is empty, the tap does nothing and no message is shown.
            if (reservation_no.isNotEmpty() && zipcode.isNotEmpty()) {
                DialogHelper.showProgressDialog()
                // On completion the callback shows the translated booking_request_snackbar message
                // and closes this screen.
                CoreApi.requestBooking(reservation_no.text.toString(), zipcode.text.toString()) {
                    showDelayedSnackbar(LanguageHelper.translations["booking_request_snackbar"].toString(), SUCCESS)
                    finish()
                }
            }
        }
    }

    // Builds a custom confirmation dialog. The switch writes BOOKING_PENDING_COUNT on every
    // toggle, -1 when checked and 1 when unchecked, whichever button is pressed afterwards.
    fun showPendingDialog() {
        val builder = AlertDialog.Builder(this)
        val view = this.layoutInflater.inflate(R.layout.booking_pending_dialog, null)

        builder.setView(view)
        val dialog = builder.create()

        view.findViewById<Switch>(R.id.ignore_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                SharedPreferenceHelper.savePreferenceInteger("BOOKING_PENDING_COUNT", -1)
            } else {
                SharedPreferenceHelper.savePreferenceInteger("BOOKING_PENDING_COUNT", 1)
            }
        }

        // Yes closes both the dialog and the screen, while No below only closes the dialog and
        // keeps the user here.
        view.findViewById<TranslatableTextView>(R.id.yes).setOnClickListener {
            dialog.dismiss()
            finish()
        }

        view.findViewById<TranslatableTextView>(R.id.no).setOnClickListener {
            dialog.dismiss()
        }


        dialog.show()
    }

}

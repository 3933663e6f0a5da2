/*
 * Shows an email and password login with links to employee login, password reset and registration.
 * defaultOnCreate wires every control. The login callback from CoreApi sets result 200 and closes
 * the screen. The top text works as the close control; when the launching intent marks this as a
 * pending screen, it first asks for confirmation through showPendingDialog.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.setupKeyboardDecorListener
import com.raltarex.leisure.flavor.controller.AppWebview
import com.raltarex.leisure.flavor.controller.more.employee.EmployeeDashboard
import com.raltarex.leisure.flavor.controller.more.employee.LoginScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.isNotEmpty
import com.alverex.wemalibrary.statusBarHeight
import com.alverex.wemalibrary.toUrl

/**
 * onCreate only calls super, so subclasses must call defaultOnCreate to get the layout and
 * listeners.
 */
abstract class CoreLoginStratechScreen : ApplicationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun defaultOnCreate() {
        setContentView(R.layout.stratech_login_screen)
        setupKeyboardDecorListener()
        // Top padding equal to the status bar height keeps this text clear of the status bar.
        findViewById<TranslatableTextView>(R.id.textView5).setPadding(0, statusBarHeight, 0, 0)
        findViewById<TranslatableTextView>(R.id.textView5).setOnClickListener {
            if (intent.getBooleanExtra("isPendingScreen", false))
                showPendingDialog()
            else
                finish()
        }

        if (CoreDataStorage.homeResponse.employee_module_enabled) {
            findViewById<TextView>(R.id.textView37).setOnClickListener {
                // This screen finishes first in both branches. Without a stored employee,
                // LoginScreen is started from globalContext with request code 202, so its result
                // goes to that activity and not to this one.
                if (CoreDataStorage.employee == null) {
                    finish()
                    globalContext.startActivityForResult(Intent(globalContext, LoginScreen::class.java), 202)
                } else {
                    finish()
                    startActivity(Intent(globalContext, EmployeeDashboard::class.java))
                }
            }
        } else {
            findViewById<TextView>(R.id.textView37).visibility = View.GONE
        }

        findViewById<TranslatableButton>(R.id.login_btn).setOnClickListener {
            // Login runs only when both isNotEmpty checks pass; otherwise the click does nothing
            // further here.
            if (isNotEmpty(findViewById<EditText>(R.id.email))) {
                if (isNotEmpty(findViewById<EditText>(R.id.password))) {
                    DialogHelper.showProgressDialog()
                    // Result 200 lets the caller tell a completed login apart from closing via the
                    // top text, which finishes without setting a result.
                    CoreApi.login(findViewById<EditText>(R.id.email).text.toString(), findViewById<EditText>(R.id.password).text.toString(),
                            statusCallBack = {
                                setResult(200, Intent())
                                finish()
                            }
                    )
                }
            }
        }
        findViewById<TranslatableTextView>(R.id.forgot_password).setOnClickListener {
            // Both links come from translations and are converted with toUrl before AppWebview
            // receives them in the "url" extra.
            startActivity(Intent(this, AppWebview::class.java).putExtra("url", LanguageHelper.translations["stratech_forgot_password_link"].toString().toUrl()))
        }
        findViewById<TranslatableTextView>(R.id.register_btn).setOnClickListener {
            startActivity(Intent(this, AppWebview::class.java).putExtra("url", LanguageHelper.translations["stratech_register_link"].toString().toUrl()))

        }
    }

    /**
     * Builds a new dialog on each call. The switch writes BOOKING_PENDING_COUNT only when it is
     * toggled: -1 when checked, 1 when unchecked. "yes" dismisses the dialog and closes the
     * screen, while "no" only dismisses it and leaves the user here.
     */
    fun showPendingDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView: View = this.layoutInflater.inflate(R.layout.booking_pending_dialog, null)
        dialogBuilder.setView(dialogView)

        val dialog = dialogBuilder.create()

        dialogView.findViewById<Switch>(R.id.ignore_switch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                SharedPreferenceHelper.savePreferenceInteger("BOOKING_PENDING_COUNT", -1)
            } else {
                SharedPreferenceHelper.savePreferenceInteger("BOOKING_PENDING_COUNT", 1)
            }
        }

        dialogView.findViewById<TranslatableTextView>(R.id.yes).setOnClickListener {
            dialog.dismiss()
            finish()
        }

        dialogView.findViewById<TranslatableTextView>(R.id.no).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}

/*
 * Builds the employee login screen: a phone field plus four single-digit PIN fields, and a login
 * button that sends both to CoreApi.employeeLogin. Focus moves forward as digits are typed and
 * back as they are cleared. When the login callback runs, the screen closes, EmployeeDashboard
 * opens and the stored employee's id is added to the device profile. defaultOnCreate must run
 * before any view is used, because it inflates the layout the synthetic properties refer to.
 */
package com.raltarex.leisure.core.controller.more.employee

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.employee.EmployeeDashboard
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.isNotEmpty
import com.alverex.wemalibrary.statusBarHeight
import kotlinx.android.synthetic.main.employee_login.*

abstract class CoreLoginScreen : ApplicationActivity() {

    fun defaultOnCreate(){
        setContentView(R.layout.employee_login)

        // Top padding of statusBarHeight keeps the cancel button below the status bar.
        cancel_button.setPadding(0, statusBarHeight, 0, 0)

        cancel_button.setOnClickListener {
            finish()
        }
        login_btn.setOnClickListener {
            // Nothing is sent while the phone field is empty, and the PIN fields are not checked
            // here.
            if(phone.isNotEmpty()){
                DialogHelper.showProgressDialog()
                // The PIN is the four fields joined in order, so entries 1, 2, 3 and 4 send
                // "1234". An empty field just makes the string shorter.
                CoreApi.employeeLogin(phone.text.toString(), number_1.text.toString()+number_2.text.toString()+number_3.text.toString()+number_4.text.toString()){
                    DialogHelper.hideProgressDialog()

                    finish()
                    globalContext.startActivity(Intent(globalContext, EmployeeDashboard::class.java))
                    // Reads CoreDataStorage.employee with !!, so it must be set by the time this
                    // callback runs.
                    DeviceProfileHelper.appendUserId(CoreDataStorage.employee!!._id){}



                }
            }
        }

        // Move focus between the PIN digit fields as they are filled or cleared
        number_1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The first field has no earlier field to fall back to, so clearing it leaves
                // focus where it is.
                if (s?.length == 1) number_2.requestFocus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        number_2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Length 1 means a digit was entered and focus moves on. Any other length, such as
                // 0 after a deletion, moves focus back to number_1.
                if (s?.length == 1) number_3.requestFocus() else number_1.requestFocus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        number_3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.length == 1) number_4.requestFocus() else number_2.requestFocus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        number_4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Entering the last digit closes the keyboard instead of moving focus, leaving the
                // login button next.
                if (s?.length == 1) hideKeyboard() else number_3.requestFocus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun hideKeyboard(){
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View? = currentFocus
        // currentFocus may be null, in which case a null window token is passed.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}

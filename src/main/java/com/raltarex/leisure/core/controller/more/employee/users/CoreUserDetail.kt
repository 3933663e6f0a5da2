/*
 * Shows one employee's details and offers call, WhatsApp chat and mail actions. defaultOnCreate
 * sets the layout and toolbar, rebuilds the Employee from the JSON "employee" extra that
 * CoreUserAdapter puts on the intent, and then runs setupDetail. It must run first, because user
 * is lateinit and setupDetail reads it. setupDetail fills the views and registers the button
 * listeners. Each listener checks the phone or email again when tapped and shows a translated
 * snackbar when the value is empty.
 */
package com.raltarex.leisure.core.controller.more.employee.users

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.Employee
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadRoundedImage
import com.alverex.wemalibrary.openFullScreen
import com.alverex.wemalibrary.showSnackbar
import kotlinx.android.synthetic.main.user_detail.*

abstract class CoreUserDetail : ApplicationActivity() {

    lateinit var user: Employee
    // Stays empty unless the employee has an email. The email text and the mail button both test
    // this field, not the model.
    private var currentEmail = ""

    fun defaultOnCreate() {
        setContentView(R.layout.user_detail)

        setupToolbar(toolbar, true)

        title = ""
        showBackButton()

        user = Gson().fromJson(intent.getStringExtra("employee"), Employee::class.java)

        setupDetail()
    }

    fun setupDetail() {
        if (user.email.string.isNotEmpty()) {
            currentEmail = user.email.string
        }

        name.text = user.name.string

        if (user.department.string.isNullOrBlank()) {
            function.text = ""
        } else {
            function.text = user.department.display_value.toString()
        }

        // An empty email or phone shows the translated not-filled label in its place.
        email.text = if (currentEmail.isNotEmpty()) {
                currentEmail
            } else {
                LanguageHelper.translations["faces_not_filled_label"].toString()
            }

        private_phone.text = if (user.phone.string.isNotEmpty()) {
                user.phone.string
            } else {
                LanguageHelper.translations["faces_not_filled_label"].toString()
            }

        call_btn.setOnClickListener {
            if (user.phone.string.isNotEmpty()) {
                // The call starts only when the CALL_PHONE check reports it granted. A denial does
                // nothing.
                checkPermissions(listOf(Manifest.permission.CALL_PHONE)) {
                    if (it) {
                        val intent = Intent(Intent.ACTION_CALL)
                        // Dashes and spaces are removed before dialing, so "06-12 34" becomes
                        // tel:061234.
                        intent.data = Uri.parse("tel:" + user.phone.string.replace("-", "").replace(" ", ""))
                        startActivity(intent)
                    }
                }
            } else {
                showSnackbar(LanguageHelper.translations["faces_no_phone_snackbar"].toString(), INFO)
            }
        }

        chat_btn.setOnClickListener {
            if (user.phone.string.isNotEmpty()) {
                // Opening a chat link needs no permission. WhatsApp expects the number with the
                // Dutch country code in place of the leading zero, e.g. "06-12" becomes "+31612".
                val number = "+31" + user.phone.string.replace("-", "").replace(" ", "").removePrefix("0")

                // startActivity throws ActivityNotFoundException when no app handles the intent
                // limited to the WhatsApp package. The catch turns that into the not-installed
                // snackbar.
                try {
                    val uri = Uri.parse("https://api.whatsapp.com/send?phone=" + number)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setPackage("com.whatsapp")
                    startActivity(intent)
                } catch (e: Exception) {
                    showSnackbar(LanguageHelper.translations["faces_no_whatsapp_installed_snackbar"].toString(), INFO)
                }
            } else {
                showSnackbar(LanguageHelper.translations["faces_no_phone_snackbar"].toString(), INFO)
            }


        }

        mail_btn.setOnClickListener {
            // The email is read from currentEmail, which setupDetail set earlier, not from the
            // model.
            if (currentEmail.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.type = "message/plain"
                intent.data = Uri.parse("mailto:" + currentEmail)
                globalContext.startActivity(Intent.createChooser(intent, "Mail...."));
            } else {
                showSnackbar(LanguageHelper.translations["faces_no_mail_snackbar"].toString(), INFO)
            }
        }

        // Only the first image is loaded into the view, but a tap passes the whole array to
        // openFullScreen. With no images the placeholder is shown and no tap handler is set.
        if (user.profile_img.stringarray.isNotEmpty()) {
            loadRoundedImage(
                profile_img,
                Router.getMediaUrl(user.profile_img.stringarray[0])
            )

            profile_img.setOnClickListener {
                openFullScreen(profile_img, user.profile_img.stringarray)
            }
        } else {
            loadRoundedImage(profile_img, R.drawable.user_placeholder)
        }
    }
}

/*
 * Ends the registration flow for the animation program. When opened through a view intent with a
 * pending registration whose mollie_id is not "", it asks CoreApi for that checkout's status, and
 * the update button then finishes with RESULT_OK only if the status is "paid". Otherwise the
 * button returns RESULT_OK at once.
 */
package com.raltarex.leisure.core.controller.more.program

import android.content.Intent
import android.os.Bundle

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper

abstract class CoreRegisterCompleteScreen : ApplicationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    /**
     * Sets the layout that holds update_btn, so it must run before any findViewById here; onCreate
     * does not call it. pendingRegistration must be non-null when the action is ACTION_VIEW, or
     * the !! throws.
     */
    fun defaultOnCreate() {
        setContentView(R.layout.program_succes_screen)

        val action = intent?.action

        if (action == Intent.ACTION_VIEW
            && CoreDataStorage.pendingRegistration!!.mollie_id != ""
        ) {


            checkIfPaid()
        } else {
            findViewById<TranslatableButton>(R.id.update_btn).setOnClickListener {
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
    }

    private fun checkIfPaid() {
        intent?.data?.getQueryParameter("id")

        DialogHelper.showProgressDialog()

        CoreDataStorage.pendingRegistration?.let {
            DialogHelper.showProgressDialog()

            CoreApi.getCheckoutStatus(it.mollie_id, "AnimationProgram") { status ->
                if (status == "paid") {
                    findViewById<TranslatableButton>(R.id.update_btn).setOnClickListener {
                        setResult(RESULT_OK, Intent())
                        finish()
                    }
                } else {
                    // Finishing without setResult leaves the activity's default RESULT_CANCELED.
                    findViewById<TranslatableButton>(R.id.update_btn).setOnClickListener {
                        finish()
                    }
                }
            }
        }


    }
}

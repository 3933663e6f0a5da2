/*
 * Shows the result screen of a bread-service order once the wizard is done. When
 * BreadServiceHelper holds a checkout response, it first asks CoreApi for that checkout's status.
 * Only the status "paid" leads on to reloading the sandwich data; any other status swaps the icon
 * and texts to the payment-error labels. Without a checkout response it goes straight to the
 * reload. A progress dialog is shown before each server call, and the close button is wired only
 * inside the callbacks, so it gets its success behaviour once the reload returns.
 */
package com.raltarex.leisure.core.controller.more.bread_service.request

import android.content.Intent
import android.widget.ImageView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.bread_service.history.HistoryDetailScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

abstract class CoreOrderCompletionScreen : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.bread_service_order_completion_screen)
        if (BreadServiceHelper.checkoutResponse != null) {
            DialogHelper.showProgressDialog()
            // Check the payment status of the checkout before showing the result
            CoreApi.getCheckoutStatus(BreadServiceHelper.checkoutResponse!!.id, "BreadService") {
                // The match is exact, so any other status string, including an unexpected one,
                // takes the error branch.
                if (it == "paid") {
                    CoreApi.getSandwichResponse {
                        DialogHelper.hideProgressDialog()
                        // Closing finishes every screen registered in BreadServiceHelper.wizard
                        // and then this one, so all steps of the order flow close together.
                        findViewById<TranslatableTextView>(R.id.close_btn).setOnClickListener {
                            for (wiz in BreadServiceHelper.wizard) {
                                wiz.finish()
                            }
                            finish()
                            // History entry 0 is handed over through
                            // CoreDataStorage.passedIntentData rather than as an Intent extra;
                            // with an empty history the screen only closes. The start goes through
                            // globalContext because this activity has already been finished.
                            if (CoreDataStorage.breadServiceResponse.history.isNotEmpty()) {
                                CoreDataStorage.passedIntentData = CoreDataStorage.breadServiceResponse.history[0]
                                globalContext.startActivity(Intent(globalContext, HistoryDetailScreen::class.java))
                            }
                        }
                    }
                } else {
                    // On a failed payment the close button finishes only this screen, so the
                    // screens in BreadServiceHelper.wizard stay open.
                    findViewById<ImageView>(R.id.imageView19).loadImage(R.drawable.cross)
                    findViewById<TranslatableTextView>(R.id.title_status).text = LanguageHelper.translations["bread_payment_error_title_label"].toString()
                    findViewById<TranslatableTextView>(R.id.description_status).text = LanguageHelper.translations["bread_payment_error_description_label"].toString()
                    findViewById<TranslatableTextView>(R.id.close_btn).setOnClickListener {
                        finish()
                    }
                }
            }
        } else {
            // With no checkout to verify, the same reload and close behaviour as in the paid case
            // runs directly.
            DialogHelper.showProgressDialog()
            CoreApi.getSandwichResponse {
                DialogHelper.hideProgressDialog()
                findViewById<TranslatableTextView>(R.id.close_btn).setOnClickListener {
                    for (wiz in BreadServiceHelper.wizard) {
                        wiz.finish()
                    }
                    finish()
                    if (CoreDataStorage.breadServiceResponse.history.isNotEmpty()) {
                        CoreDataStorage.passedIntentData = CoreDataStorage.breadServiceResponse.history[0]
                        globalContext.startActivity(Intent(globalContext, HistoryDetailScreen::class.java))
                    }
                }
            }
        }
    }
}

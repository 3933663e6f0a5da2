/*
 * Drives the waiting-list screen. defaultOnCreate fills the title, the HTML description and the
 * button label from the config in CoreDataStorage.homeResponse, and the button opens a
 * confirmation built by showAlertDialog. On confirm, the chosen items plus the waiting-list extra
 * go to CoreApi.bookExtras. The booking is then fetched again and stored back, and a success
 * dialog closes the activity. homeResponse must be loaded before this screen is created.
 */
package com.raltarex.leisure.core.controller

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.ExtraBookingItem
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.statusBarHeight

abstract class CoreWaitScreen : ApplicationActivity(){

    fun defaultOnCreate(){
        setContentView(R.layout.wait_screen)

        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setupToolbar(toolbar, true)

        showBackButton()

        findViewById<TextView>(R.id.textView14).text = CoreDataStorage.homeResponse.defaultConfig.wait_nl_detail_title.string
        findViewById<TranslatableTextView>(R.id.description).text = fromHtml(CoreDataStorage.homeResponse.defaultConfig.wait_nl_detail_description.string)
        findViewById<TranslatableTextView>(R.id.textView).text = CoreDataStorage.homeResponse.defaultConfig.wait_nl_detail_btn.string
        // Pads the image's top by the status bar height so it sits below the status bar.
        findViewById<ImageView>(R.id.imageView10).setPadding(0, statusBarHeight, 0, 0)
        findViewById<TranslatableTextView>(R.id.textView).setOnClickListener {
            showAlertDialog(CoreDataStorage.homeResponse.defaultConfig.wait_nl_confirmation_text.string,{_, _ ->

                // Books the waiting-list extra on top of the already chosen items, then reloads the booking
                val list = mutableListOf<ExtraBookingItem>()

                // Copies the current choices so the request resends them together with the new
                // extra; bookingExperts must be non-null here or !! throws.
                list.addAll(CoreDataStorage.bookingExperts!!.chosen_item)

                list.add(
                    ExtraBookingItem(
                        CoreDataStorage.homeResponse.wait_nl_bex_id,1
                    )
                )

                // The progress dialog stays up across both calls and is hidden only once the
                // refreshed booking arrives.
                DialogHelper.showProgressDialog()

                CoreApi.bookExtras(list){
                    // Refetches the booking so CoreDataStorage holds it as it stands after the
                    // extra was added.
                    CoreApi.getBooking {booking ->
                        CoreDataStorage.bookingExperts = booking
                        DialogHelper.hideProgressDialog()
                        DialogHelper.showOkDialog(CoreDataStorage.homeResponse.defaultConfig.wait_nl_success_text.string){
                            _, _ ->
                            finish()
                        }
                    }
                }
            },null)
        }

    }

    /**
     * Shows a cancellable yes/no dialog labelled from the config. A null cancel listener gets a
     * default that only cancels the dialog; otherwise the given listener handles No.
     */
    fun showAlertDialog(title : String, onClickListener: DialogInterface.OnClickListener, onCancelClickListener: DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(globalContext)

        builder.setMessage(title)

        builder.setCancelable(true)

        builder.setPositiveButton(CoreDataStorage.homeResponse.defaultConfig.wait_nl_confirmation_yes_btn.string, onClickListener)

        if (onCancelClickListener == null) {
            builder.setNegativeButton(CoreDataStorage.homeResponse.defaultConfig.wait_nl_confirmation_no_btn.string
            ) { dialog, _ ->
                dialog.cancel()
            }
        } else {
            builder.setNegativeButton(CoreDataStorage.homeResponse.defaultConfig.wait_nl_confirmation_no_btn.string, onCancelClickListener)
        }

        builder.create().show()
    }

}

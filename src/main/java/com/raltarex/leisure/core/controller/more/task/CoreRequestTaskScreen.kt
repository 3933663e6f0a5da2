/*
 * Builds the task-request form: defaultOnCreate inflates the layout and wires the add-image,
 * category and save controls, and nothing in this class calls it, so the screen stays empty until
 * a subclass does. Choosing a category switches between a reception panel with an optional call
 * button and the normal form. Images from the EasyImage chooser return through onActivityResult,
 * are read into selectedImages, and the list view is rebuilt around that same list. Saving sends
 * the form and images through CoreApi, closes the screen, then shows the category's before- or
 * after-hours notice by comparing the current time with its available_till.
 */
package com.raltarex.leisure.core.controller.more.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.singleImagePicker
import com.raltarex.leisure.core.model.TaskRequestModel
import com.raltarex.leisure.core.model.TaskResponse
import com.raltarex.leisure.flavor.controller.more.task.ImageAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.model.LocalFile
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.FileHelper
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.isNotEmpty
import java.text.SimpleDateFormat
import java.util.Calendar
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

abstract class CoreRequestTaskScreen : ApplicationActivity() {
    /**
     * Stays null until a category is picked in the choice dialog; the save button does nothing
     * while it is null.
     */
    var selectedCategory: TaskResponse.TaskCategory? = null
    /**
     * The result in onActivityResult is handed back to this same picker instance that opened the
     * chooser.
     */
    var easyImage: EasyImage = singleImagePicker
    /**
     * Gathers every picked image; it feeds the image list and is sent along with the task on save.
     */
    var selectedImages = mutableListOf<LocalFile>()

    fun defaultOnCreate() {
        setContentView(R.layout.task_request_screen)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["task_nav_label"].toString()
        showBackButton()
        findViewById<CardView>(R.id.add_img_btn).setOnClickListener {
            checkPermissions(
                listOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            ) {
                // The chooser opens from the permission callback, and only once storage and
                // camera permissions are granted.
                if (it) easyImage.openChooser(this)
            }
        }

        findViewById<EditText>(R.id.type).setOnClickListener {
            // The position can go straight into the category list because the choice names are
            // mapped from that same list in the same order.
            DialogHelper.showChoiceDialog(CoreDataStorage.taskResponse.category.map { it.name.string }
                .toMutableList(), { dialog: DialogInterface, position: Int ->
                selectedCategory = CoreDataStorage.taskResponse.category[position]
                findViewById<EditText>(R.id.type).setText(selectedCategory!!.name.string)

                findViewById<TextView>(R.id.category_description).visibility = View.VISIBLE
                findViewById<TextView>(R.id.category_description).text =
                    fromHtml(selectedCategory!!.description.string)

                // A "reception" category hides the form fields, since such requests go to
                // reception instead of being typed in.
                if (selectedCategory!!.trigger.string == "reception") {
                    findViewById<LinearLayout>(R.id.reception_layout).visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.linearLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.form_layout).visibility = View.GONE
                    // A null phone_number also passes this check, because null differs from the
                    // empty string.
                    if (selectedCategory!!.phone_number?.string != "") {
                        findViewById<ConstraintLayout>(R.id.calling_layout).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.textView15).text =
                            selectedCategory!!.phone_number_label?.string
                        findViewById<TextView>(R.id.textView20).text =
                            selectedCategory!!.phone_number?.string
                        // The listener reads selectedCategory when tapped, so it dials the number
                        // of whichever category is selected at that moment.
                        findViewById<ConstraintLayout>(R.id.calling_layout).setOnClickListener {
                            checkPermissions(listOf(Manifest.permission.CALL_PHONE)) {
                                if (it) {
                                    // ACTION_CALL places the call directly instead of opening the
                                    // dialer, which is why CALL_PHONE is requested first.
                                    startActivity(Intent(Intent.ACTION_CALL).apply {
                                        data =
                                            Uri.parse("tel:" + selectedCategory!!.phone_number?.string)
                                    })
                                }
                            }
                        }
                    }

                }else{
                    // Restores the form when moving from a reception category to an ordinary one.
                    findViewById<LinearLayout>(R.id.reception_layout).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.calling_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.form_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linearLayout).visibility = View.VISIBLE
                }

            })
        }


        findViewById<TranslatableTextView>(R.id.save_btn).setOnClickListener {
            if (selectedCategory == null) return@setOnClickListener
            // The current time is taken at the moment of the tap, not when the server replies.
            val cal = Calendar.getInstance()
            val to = Calendar.getInstance()
            // Parsing with "HH:mm" yields a date on which only the hour and minute matter, because
            // only those two fields are compared later.
            val availableTill =
                SimpleDateFormat("HH:mm").parse(selectedCategory!!.available_till.string)
            to.time = availableTill

            // If either the title or the description is empty, the tap is ignored without any
            // message.
            if (findViewById<EditText>(R.id.description).isNotEmpty() && findViewById<EditText>(R.id.task_title).isNotEmpty() && selectedCategory != null) {
                DialogHelper.showProgressDialog()

                // The booking number falls back to an empty string when there is no booking, and
                // every new task is sent with status "open".
                CoreApi.sendTask(
                    TaskRequestModel(
                        DeviceProfileHelper.profileId,
                        selectedCategory!!._id,
                        CoreDataStorage.bookingExperts?.booking_nr ?: "",
                        findViewById<EditText>(R.id.task_title).text.toString(),
                        findViewById<EditText>(R.id.description).text.toString(),
                        "open",
                        LanguageHelper.currentLanguage
                    ),
                    selectedImages
                ) {
                    DialogHelper.hideProgressDialog()
                    finish()
                    // Worked example with available_till "18:30": at 19:05 the hour 18 is below
                    // 19, so the after-hours notice shows; at 18:30 the hours are equal and 30 <=
                    // 30, so it is still after hours; at 18:10 or 17:45 the before-hours notice
                    // shows.
                    if (to.get(Calendar.HOUR_OF_DAY) < cal.get(Calendar.HOUR_OF_DAY)) {
                        DialogHelper.showOkAlertDialog(selectedCategory!!.after_time_notification.string)
                    } else if (to.get(Calendar.HOUR_OF_DAY) == cal.get(Calendar.HOUR_OF_DAY) && to.get(
                            Calendar.MINUTE
                        ) <= cal.get(Calendar.MINUTE)
                    ) {
                        DialogHelper.showOkAlertDialog(selectedCategory!!.after_time_notification.string)
                    } else {
                        DialogHelper.showOkAlertDialog(selectedCategory!!.before_time_notification.string)
                    }
                }
            }
        }
    }

    /**
     * Called after each pick, this builds a new adapter over selectedImages so the new image
     * appears.
     */
    private fun setupImageList() {
        findViewById<RecyclerView>(R.id.image_list).layoutManager =
            LinearLayoutManager(
                globalContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        findViewById<RecyclerView>(R.id.image_list).adapter =
            ImageAdapter(selectedImages)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only onMediaFilesPicked is overridden; cancellations and errors get DefaultCallback's
        // handling.
        easyImage.handleActivityResult(
            requestCode, resultCode, data, globalContext as Activity,
            object : DefaultCallback() {
                override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                    if (imageFiles.isNotEmpty()) {
                        // Only the first returned file is used, even if the picker returns
                        // several.
                        val imageFile = imageFiles[0].file.path
                        // The image's bytes are read from its path now, so the LocalFile carries
                        // both the path and the data to upload.
                        selectedImages.add(
                            LocalFile(
                                imageFile,
                                FileHelper.getByteArrayFromBitmap(imageFile)
                            )
                        )
                        setupImageList()
                    }
                }
            })
    }
}

/*
 * Shows the detail screen of one animation program and lets the user register for it. The program
 * is read from CoreDataStorage.passedIntentData in onViewCreated, so it has to be stored there
 * before this fragment is shown; setupDetail then fills the views from it. When registration is
 * required, the register button is only given a click action after CoreApi reports that
 * registration is still open. That action opens RegisterScreen with request code 201, and
 * onActivityResult keeps the registration it sends back.
 */
package com.raltarex.leisure.core.controller.more.program

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.AnimationProgram
import com.raltarex.leisure.core.model.PendingRegistration
import com.raltarex.leisure.flavor.controller.more.program.RegisterScreen
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.DynamicContentAdapter
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.openFullScreen
import com.alverex.wemalibrary.toReadableDate

abstract class CoreProgramDetail : ApplicationFragment() {
    /**
     * Set in onViewCreated. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var animation: AnimationProgram

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only an animation source of exactly "Recreatheek" picks the alternate layout. Both
        // layouts must contain every view id looked up in this class.
        return if (CoreDataStorage.homeResponse.animationSource == "Recreatheek") {
            inflater.inflate(R.layout.program_detail_recreatheek, null)
        } else {
            inflater.inflate(R.layout.program_detail, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws unless passedIntentData holds an AnimationProgram.
        animation = CoreDataStorage.passedIntentData as AnimationProgram
        globalContext.setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar), true)
        globalContext.showBackButton()
        requireView().findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["program_title"].toString()
        setupDetail()
    }

    private fun setupDetail() {
        // Only the first attachment is shown as the picture. Tapping it opens every attachment
        // full screen.
        val imageExists = animation.attachments.stringarray.isNotEmpty()

        if (imageExists) {
            val image = requireView().findViewById<ImageView>(R.id.imageView8)
            image.loadImage(Router.getMediaUrl(animation.attachments.stringarray[0]))
            image.setOnClickListener {
                requireView().findViewById<View>(R.id.imageView8).openFullScreen(animation.attachments.stringarray)
            }

        }

        requireView().findViewById<TextView>(R.id.time).text =
            animation.registrationDate.toReadableDate()
        requireView().findViewById<TextView>(R.id.textView13).text = animation.title.string
        requireView().findViewById<TextView>(R.id.location).text = animation.location.string
        requireView().findViewById<TextView>(R.id.time_label).text =
            animation.start_time.string + " - " + animation.end_time.string
        // Each age id is matched by _id against the age filters in
        // CoreDataStorage.animationProgram. For ids [x, y], the label reads the age_label string,
        // a space and x's name, then y's name on a new line.
        if (animation.age_filter.stringarray.isNotEmpty()) {
            animation.age_filter.stringarray.forEach { ageId ->
                val age =
                    CoreDataStorage.animationProgram.ageFilter.firstOrNull { it._id == ageId }
                val ageLabel = requireView().findViewById<TextView>(R.id.age)
                // The label prefix is only added before the first age group
                if (ageLabel.text.toString() != "") {
                    ageLabel.text = "${ageLabel.text}\n" + age?.name?.string
                } else {
                    ageLabel.text = getString(R.string.age_label) + " " + age?.name?.string
                }
            }
        }
        val descriptionList = requireView().findViewById<RecyclerView>(R.id.description)
        descriptionList.layoutManager = LinearLayoutManager(globalContext)
        descriptionList.adapter = DynamicContentAdapter(animation.dynamic_content.content)
        // An existing registration turns the button into a change-registration button before the
        // open or closed check runs.
        if (animation.registration != null) {
            requireView().findViewById<TranslatableButton>(R.id.register_btn).text =
                LanguageHelper.translations["program_change_registration_btn"].toString()
        }
        if (animation.registration_required.boolean) {

            requireView().findViewById<TranslatableButton>(R.id.register_btn).visibility =
                View.VISIBLE
            // The progress dialog stays up until the callback below hides it, whether registration
            // is open or closed.
            DialogHelper.showProgressDialog()
            // isClosed: registration for this program no longer accepts entries
            CoreApi.getRegistrationStateForProgram(animation._id
            ) { isClosed ->
                if (isClosed) {
                    // A closed program gets a dimmed, relabelled button with no click listener, so
                    // tapping it does nothing.
                    requireView().findViewById<TranslatableButton>(R.id.register_btn).alpha = 0.6f
                    requireView().findViewById<TranslatableButton>(R.id.register_btn).text =
                        LanguageHelper.translations["registration_closed_label"].toString()

                } else {
                    requireView().findViewById<TranslatableButton>(R.id.register_btn).setOnClickListener {
                        // With no registration, the user registers. With a registration and a
                        // price above zero, only the already-paid dialog appears. With a
                        // registration and amount 0.0, RegisterScreen opens again so the
                        // registration can be changed.
                        if (animation.registration == null) {
                            // The program is put back into the shared storage before
                            // RegisterScreen is launched with request code 201.
                            CoreDataStorage.passedIntentData = animation
                            startActivityForResult(
                                Intent(
                                    globalContext,
                                    RegisterScreen::class.java
                                ), 201
                            )
                        } else if (animation.amount.double > 0) {
                            DialogHelper.showOkAlertDialog(
                                LanguageHelper.translations["program_already_paid_dialog"].toString()
                            )
                        } else {
                            CoreDataStorage.passedIntentData = animation
                            startActivityForResult(
                                Intent(
                                    globalContext,
                                    RegisterScreen::class.java
                                ), 201
                            )

                        }
                    }

                }
                DialogHelper.hideProgressDialog()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The check is on resultCode 201, not on requestCode. The "registration" extra is JSON
        // that Gson turns into a PendingRegistration.
        if (resultCode == 201 && data != null) {
            animation.registration = Gson().fromJson(
                data.getStringExtra("registration"),
                PendingRegistration::class.java
            )
            // Matches the label set in setupDetail, so the button now offers to change the
            // registration.
            requireView().findViewById<TranslatableButton>(R.id.register_btn).text =
                LanguageHelper.translations["program_change_registration_btn"].toString()
        }
    }

}

/*
 * Collects a registration for an animation program (party size, one name row per person, phone,
 * email, camp name and an optional departure group) and submits it after checking how many spots
 * are left. onCreate only calls super, so the layout, the program and all listeners exist only
 * once defaultOnCreate has been called. The program is read from CoreDataStorage.passedIntentData,
 * which must hold an AnimationProgram by then. Paid programs open a checkout URL and free ones
 * register at once. Both paths store a PendingRegistration in CoreDataStorage and start request
 * 201, and onActivityResult returns that registration to the caller as JSON.
 */
package com.raltarex.leisure.core.controller.more.program

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.AnimationProgram
import com.raltarex.leisure.core.model.DepartureTime
import com.raltarex.leisure.core.model.NameRegisterObject
import com.raltarex.leisure.core.model.PendingRegistration
import com.raltarex.leisure.flavor.controller.more.program.RegisterCompleteScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.isNotEmpty
import com.alverex.wemalibrary.showSnackbar
import kotlinx.android.synthetic.main.program_register_detail.*

abstract class CoreRegisterScreen : ApplicationActivity() {
    // Assigned in defaultOnCreate; reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var program: AnimationProgram
    // Filled only when the program shows departure times; otherwise it stays empty and the
    // departure dialog is never wired.
    var filteredGroups: List<DepartureTime> = emptyList()
    // Starts as a default DepartureTime, and its _id is sent with every request even when no group
    // was chosen.
    var selectedGroup: DepartureTime = DepartureTime()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun defaultOnCreate() {
        setContentView(R.layout.program_register_detail)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["program_registration_title"].toString()
        showBackButton()
        // The cast throws if passedIntentData is null or not an AnimationProgram.
        program = CoreDataStorage.passedIntentData as AnimationProgram
        register_title.text = "${LanguageHelper.translations["program_register_for_label"]} ${program.title.string}"
        person_count.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Rebuilds one name row per person, capped at 30 and at the program's maximum
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                names_list.removeAllViews()
                // An empty field leaves the list cleared, so deleting the count removes every name
                // row.
                if (s.toString().isNotEmpty()) {
                    // Example: typing 45 calls setText("30"), which fires this watcher again and
                    // builds 30 rows. This outer call then shows the dialog and returns without
                    // building more.
                    if (s.toString().toInt() > 30) {
                        person_count.setText("30")
                        DialogHelper.showOkDialog(LanguageHelper.translations["program_register_max_label"].toString(), { _, _ ->

                        })
                        // setText above already rebuilt the rows for the capped value
                        return
                    }

                    // A max_persons of 0 means no limit. Example: with a limit of 4, entering 6
                    // clears the field (which rebuilds zero rows) and tells the user only 4 are
                    // allowed.
                    if (program.max_persons.int != 0 && program.max_persons.int < s.toString().toInt()) {
                        person_count.setText("")
                        DialogHelper.showOkDialog("${LanguageHelper.translations["program_register_left_pre_label"]} ${program.max_persons.int} ${LanguageHelper.translations["program_register_left_post_label"]}", { _, _ ->

                        })
                        return
                    }
                    // The inclusive range 1..n inflates exactly n rows. For 0 the range is empty
                    // and no rows appear.
                    for (i in 1..s.toString().toInt()) {
                        val view = layoutInflater.inflate(R.layout.name_registration_field, names_list, false)
                        names_list.addView(view)
                    }
                }
            }

        })
        // Nothing is sent, and no message is shown, unless the count, phone, email and camp name
        // are all non-empty.
        register_btn.setOnClickListener {
            if (person_count.text.isNotEmpty()) {
                if (phone.isNotEmpty()) {
                    if (email.isNotEmpty()) {
                        if (camp_name.isNotEmpty()) {
                            sendRequest()
                        }
                    }
                }
            }
        }
        program.registration.let {
            if (it != null) {
                // setText runs the watcher at once, so one empty row per saved person exists
                // before the loop below fills them.
                person_count.setText(it.persons.size.toString())
                camp_name.setText(it.campID)
                phone.setText(it.phone)
                email.setText(it.email)
                register_btn.text = LanguageHelper.translations["program_register_change_btn"].toString()
                if (names_list.childCount > 0) {
                    for (i in 0..names_list.childCount - 1) {
                        // Row i is filled from persons[i], so row order follows the saved person
                        // order.
                        names_list.getChildAt(i).findViewById<EditText>(R.id.name1).setText(it.persons[i].firstName)
                        names_list.getChildAt(i).findViewById<EditText>(R.id.last_name).setText(it.persons[i].lastName)
                    }
                }
            }
        }
        setupGroup()
    }

    private fun setupGroup() {
        // When departure times are hidden, the layout keeps its default visibility and
        // selectedGroup keeps its default.
        if (program.show_departure_times.boolean) {
            filteredGroups = program.departureTime
            departure_layout.visibility = View.VISIBLE
            if (program.registration != null) {
                // Matches the saved departure_time against group ids. If none matches, the field
                // stays blank and selectedGroup keeps its default.
                val currentGroup: DepartureTime? = filteredGroups.find {
                    it._id == program.registration?.departure_time
                }
                if (currentGroup != null) {
                    selectedGroup = currentGroup
                    departure.setText(selectedGroup.name.string)
                }
            }
            departure.setOnClickListener {
                val groupNames: MutableList<String> = arrayListOf()
                filteredGroups.forEach {
                    groupNames.add(it.name.string)
                }
                // groupNames is built in the same order as filteredGroups, so the chosen index i
                // points to the matching group.
                DialogHelper.showChoiceDialog(groupNames, { _, i ->
                    selectedGroup = filteredGroups[i]
                    departure.setText(selectedGroup.name.string)
                }, null)
            }
        }
    }

    private fun sendRequest() {
        // Names are read row by row in list order, one NameRegisterObject per row, with empty
        // strings kept as entered.
        val nameRegisterObjectList = mutableListOf<NameRegisterObject>()
        if (names_list.childCount > 0) {
            for (i in 0..names_list.childCount - 1) {
                val firstName = names_list.getChildAt(i).findViewById<EditText>(R.id.name1).text.toString()
                val lastName = names_list.getChildAt(i).findViewById<EditText>(R.id.last_name).text.toString()
                nameRegisterObjectList.add(NameRegisterObject(firstName, lastName))
            }
        }
        DialogHelper.showProgressDialog()
        // Checks the remaining spots first; paid programs go through checkout, free ones register directly
        CoreApi.getSpotsLeft(program._id, program.runTimeID, program.registrationDate, selectedGroup._id, { spotsLeft ->
            if (spotsLeft >= person_count.text.toString().toInt()) {
                // Any positive amount goes through checkout. An amount of 0 or less registers
                // directly without payment.
                if (program.amount.double > 0) {
                    CoreApi.getPaymentUrl(person_count.text.toString(), program.amount.double.toString(), camp_name.text.toString(), program.registrationDate, program.registration_reference.string, program.runTimeID, program.registrationDate, phone.text.toString(), email.text.toString(), selectedGroup._id, nameRegisterObjectList, { paymentUrlObject ->
                        DialogHelper.hideProgressDialog()
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(paymentUrlObject.checkoutURL)
                        // Stored before the browser opens so onActivityResult can read it when
                        // request 201 comes back.
                        CoreDataStorage.pendingRegistration = PendingRegistration(paymentUrlObject.id, program.runTimeID, program.registrationDate, camp_name.text.toString(), phone.text.toString(), email.text.toString(), selectedGroup._id, nameRegisterObjectList.toList())
                        // The checkout page opens in whatever app handles ACTION_VIEW for that
                        // URL.
                        startActivityForResult(i, 201)
                    })
                } else {
                    CoreApi.registerForAnimation(program.runTimeID, program.registrationDate, camp_name.text.toString(), phone.text.toString(), email.text.toString(), selectedGroup._id, nameRegisterObjectList, {
                        DialogHelper.hideProgressDialog()
                        // The free path has no payment id, so the PendingRegistration is built
                        // with an empty id.
                        CoreDataStorage.pendingRegistration = PendingRegistration("", program.runTimeID, program.registrationDate, camp_name.text.toString(), phone.text.toString(), email.text.toString(), selectedGroup._id, nameRegisterObjectList.toList())
                        startActivityForResult(Intent(this, RegisterCompleteScreen::class.java), 201)
                    })
                }
            } else {
                // The progress dialog is hidden here because no further call is made on this path.
                DialogHelper.hideProgressDialog()
                if (spotsLeft > 0) {
                    showSnackbar("${LanguageHelper.translations["program_register_left_pre_label"]} $spotsLeft ${LanguageHelper.translations["program_register_left_post_label"]}", INFO)
                } else {
                    showSnackbar("${LanguageHelper.translations["program_register_full_snackbar"]}", INFO)
                }
            }
        })
    }

    // Any return from request 201 is treated as done, since resultCode is not checked and the
    // result is sent even if checkout was abandoned.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            201 -> {
                val pendingRegistration = CoreDataStorage.pendingRegistration
                // Serializes whatever PendingRegistration is currently in CoreDataStorage and
                // returns it to the caller with result code 201.
                setResult(201, Intent().putExtra("registration", Gson().toJson(pendingRegistration)))
                finish()
            }
        }
    }
}

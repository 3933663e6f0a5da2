/*
 * Shows an editable guest form for a booking handed over through CoreDataStorage, then sends the
 * edited guests to CoreApi. defaultOnCreate builds one row per allowed member slot and pre-fills
 * rows from existing members. It also wires a save button that reads the rows back by child index,
 * merges them into a copy of the member list and uploads it. The base onCreate only calls super,
 * so a subclass must call defaultOnCreate itself before booking can be read.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.TEMPLATE2
import com.raltarex.leisure.core.model.DetailedBooking
import com.raltarex.leisure.core.model.Member
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.SUCCESS
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.showDelayedSnackbar

abstract class CoreGuestListScreen : ApplicationActivity() {

    /**
     * Assigned only in defaultOnCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var booking: DetailedBooking

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun defaultOnCreate() {
        setContentView(R.layout.stratech_guest_list_screen)

        globalContext.setupToolbar(findViewById<Toolbar>(R.id.toolbar), BuildConfig.FLAVOR == TEMPLATE2)
        globalContext.setTitle("")
        globalContext.showBackButton()

        // Unchecked cast: the stored data must be a DetailedBooking or this throws
        // ClassCastException.
        booking = CoreDataStorage.passedIntentData as DetailedBooking

        // One row per slot up to max_members, however many members exist; for example, max_members
        // 4 with 2 members gives 2 filled rows and 2 empty ones.
        for (i in 0 until booking.booking.max_members) {
            val item = layoutInflater.inflate(R.layout.stratech_guest_list_item, findViewById<LinearLayout>(R.id.guest_list), false)

            // Slots are numbered from 1, so the third row shows the label text followed by 3.
            item.findViewById<TextView>(R.id.textView3).text = LanguageHelper.translations["stratech_fellow_travelers_label"].toString() + " " + (i + 1)

            if (booking.members.size > i) {
                item.findViewById<EditText>(R.id.first_name).setText(booking.members[i].first_name)
                item.findViewById<EditText>(R.id.last_name).setText(booking.members[i].last_name)
                item.findViewById<EditText>(R.id.birth_date).setText(booking.members[i].birthdate)
                // The birth date is also kept as the hint because the save handler reads birthdate
                // from the hint, not the text.
                item.findViewById<EditText>(R.id.birth_date).hint = booking.members[i].birthdate
            }

            item.findViewById<EditText>(R.id.birth_date).setOnClickListener() {
                DialogHelper.showDatePickerView(item.findViewById<EditText>(R.id.birth_date))
            }

            // Rows are appended in slot order, so child index i maps back to slot i on save.
            findViewById<LinearLayout>(R.id.guest_list).addView(item)
        }

        findViewById<Button>(R.id.save_btn).setOnClickListener {
            var members: ArrayList<Member> = ArrayList()
            // A new list holding the same Member objects, so edits to existing members change
            // those objects in place.
            members.addAll(booking.members)

            for (i in 0 until booking.booking.max_members) {
                // A slot counts only if first name, last name and birth date text are all
                // non-empty; otherwise it is skipped and any member already at that index keeps
                // its values.
                if (findViewById<LinearLayout>(R.id.guest_list).getChildAt(i).findViewById<EditText>(R.id.first_name).text.isNotEmpty() && findViewById<LinearLayout>(R.id.guest_list).getChildAt(i).findViewById<EditText>(R.id.last_name).text.isNotEmpty() && findViewById<LinearLayout>(R.id.guest_list).getChildAt(i).findViewById<EditText>(R.id.birth_date).text.isNotEmpty()) {
                    // Slot i is matched to members[i] by position. With 1 existing member, an
                    // empty slot 1 and a filled slot 2, the new member is appended at index 1.
                    if (members.size > i) {
                        members[i].first_name = findViewById<LinearLayout>(R.id.guest_list).getChildAt(i).findViewById<EditText>(R.id.first_name).text.toString()
                        members[i].last_name = findViewById<LinearLayout>(R.id.guest_list).getChildAt(i).findViewById<EditText>(R.id.last_name).text.toString()
                        members[i].birthdate = findViewById<LinearLayout>(R.id.guest_list).getChildAt(i).findViewById<EditText>(R.id.birth_date).hint.toString()
                    } else {
                        var new_member = Member()
                        new_member.first_name = findViewById<LinearLayout>(R.id.guest_list).getChildAt(i).findViewById<EditText>(R.id.first_name).text.toString()
                        new_member.last_name = findViewById<LinearLayout>(R.id.guest_list).getChildAt(i).findViewById<EditText>(R.id.last_name).text.toString()
                        new_member.birthdate = findViewById<LinearLayout>(R.id.guest_list).getChildAt(i).findViewById<EditText>(R.id.birth_date).hint.toString()
                        members.add(new_member)
                    }
                }
            }

            DialogHelper.showProgressDialog()

            // The callback takes no result here, so whenever CoreApi invokes it the dialog is
            // hidden, the screen finishes and a success snackbar follows.
            CoreApi.updateGuestList(members, booking.booking.request_id) {
                DialogHelper.hideProgressDialog()
                finish()
                showDelayedSnackbar(LanguageHelper.translations["stratech_fellow_travelers_snackbar"].toString(), SUCCESS)
            }
        }
    }
}

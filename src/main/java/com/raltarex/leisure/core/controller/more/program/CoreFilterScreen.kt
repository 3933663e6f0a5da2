/*
 * Builds a filter screen where the user picks a week and an age filter from choice dialogs, then
 * reloads the program list. onCreate only calls super, so a subclass must call defaultOnCreate to
 * inflate the layout and wire the fields. Picks are written straight into CoreDataStorage shared
 * state (selectedWeekFilter, selectedAgeFilter), and the apply button then calls
 * CoreApi.getAllAnimationProgram. Both dialog lists are built from
 * CoreDataStorage.animationProgram in the same order, with a translated cancel label appended, so
 * a dialog row index maps directly to an index in the stored filter list.
 */
package com.raltarex.leisure.core.controller.more.program

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper

/**
 * Filter screen for program listing
 */
abstract class CoreFilterScreen : ApplicationActivity() {

    /**
     * Labels shown in the week dialog: index i matches animationProgram.weekFilter[i], and the
     * final entry is the cancel label. ageFilters keeps the same rule for ageFilter.
     */
    var weekFilter: MutableList<String> = mutableListOf()
    var ageFilters: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun defaultOnCreate() {
        setContentView(R.layout.program_filter_screen)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        showBackButton()

        val weekBtn = findViewById<EditText>(R.id.week_btn)
        val ageFilter = findViewById<EditText>(R.id.age_filter)

        // Cleared before refilling so that calling defaultOnCreate again does not append
        // duplicates or a second cancel row.
        weekFilter.clear()
        weekFilter.addAll(CoreDataStorage.animationProgram.weekFilter.map {
            it.value
        })
        weekFilter.add(LanguageHelper.translations["filter_cancel_label"].toString())

        weekBtn.setOnClickListener {
            // The dialog gets a copy of the labels. With three weeks, rows 0 to 2 pick
            // weekFilter[0..2] and row 3, equal to the size, is the cancel entry.
            DialogHelper.showChoiceDialog(weekFilter.toMutableList(), { dialogInterface, row ->
                // The last row is the cancel entry, which clears the selection
                if (row != CoreDataStorage.animationProgram.weekFilter.size) {
                    weekBtn.setText(weekFilter[row])
                    CoreDataStorage.selectedWeekFilter = CoreDataStorage.animationProgram.weekFilter[row]
                } else {
                    weekBtn.setText("")
                    CoreDataStorage.selectedWeekFilter = null
                }
            })
        }

        ageFilters.clear()
        ageFilters.addAll(CoreDataStorage.animationProgram.ageFilter.map {
            it.name.string
        })
        ageFilters.add(LanguageHelper.translations["filter_cancel_label"].toString())

        ageFilter.setOnClickListener {
            DialogHelper.showChoiceDialog(ageFilters.toMutableList(), { dialogInterface, row ->
                // The last row is the cancel entry, which clears the selection
                if (row != CoreDataStorage.animationProgram.ageFilter.size) {
                    ageFilter.setText(ageFilters[row])
                    CoreDataStorage.selectedAgeFilter = CoreDataStorage.animationProgram.ageFilter[row]
                } else {
                    // On cancel the age field shows a translated placeholder, while the week field
                    // is simply emptied.
                    ageFilter.setText(LanguageHelper.translations["program_age_filter"])
                    CoreDataStorage.selectedAgeFilter = null
                }
            })
        }

        // Restores earlier picks from shared storage, so reopening the screen shows the filters
        // still in effect.
        if (CoreDataStorage.selectedAgeFilter != null) {
            ageFilter.setText(CoreDataStorage.selectedAgeFilter!!.name.string)
        }

        if (CoreDataStorage.selectedWeekFilter != null) {
            weekBtn.setText(CoreDataStorage.selectedWeekFilter!!.value)
        }

        // Shows a progress dialog, and in the API callback returns a result code to the calling
        // screen and closes.
        findViewById<TranslatableButton>(R.id.apply_filter_btn).setOnClickListener {
            DialogHelper.showProgressDialog()
            CoreApi.getAllAnimationProgram {
                setResult(200, Intent())
                finish()
            }
        }
    }
}

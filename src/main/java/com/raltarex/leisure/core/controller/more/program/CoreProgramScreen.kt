/*
 * Shows the animation program as a horizontal list of days plus the chosen day's animations,
 * narrowed to the age filter stored in CoreDataStorage when one is set. onViewCreated either
 * reuses the program already in storage or fetches it through CoreApi behind a progress dialog,
 * then filterAndSetupList picks a day, applies the age filter and builds both lists.
 * setupSelectedWeekDay switches between the animation list and a placeholder and can be called
 * again for another day. A result code of 200 with data refetches the program and restores the
 * previous day by its date label.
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

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.WeekDay
import com.raltarex.leisure.flavor.controller.more.program.FilterScreen
import com.raltarex.leisure.flavor.controller.more.program.ProgramAdapter
import com.raltarex.leisure.flavor.controller.more.program.ProgramDayAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext

abstract class CoreProgramScreen : ApplicationFragment() {
    /**
     * The day whose animations are on screen; filterAndSetupList picks a new day only while this
     * is null.
     */
    var selectedWeekDay: WeekDay? = null


    /**
     * Holds the same list as CoreDataStorage.animationProgram.weekDays, so the age filtering below
     * edits the stored day objects, not copies of them.
     */
    var filteredWeekDays = listOf<WeekDay>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.program_overview, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        globalContext.setupToolbar(
            requireView().findViewById<Toolbar>(
                R.id.toolbar
            ), true
        )
        requireView().findViewById<TextView>(R.id.toolbar_title).setText(
            LanguageHelper.translations["program_title"]
        )
        globalContext.showBackButton()
        // Opens FilterScreen with request code 200; its answer arrives in onActivityResult.
        requireView().findViewById<ImageView>(R.id.filter_btn).setOnClickListener {
            this.startActivityForResult(
                Intent(
                    globalContext, FilterScreen::class.java
                ), 200
            )
        }
        if (CoreDataStorage.animationProgram.weekDays.isNotEmpty()) {
            filterAndSetupList()
            // The day flagged selected in storage wins over selectedWeekDay here, because it is
            // set up after filterAndSetupList has run.
            if (CoreDataStorage.animationProgram.weekDays.firstOrNull { it.selected == true } != null) {
                setupSelectedWeekDay(CoreDataStorage.animationProgram.weekDays.firstOrNull { it.selected == true }!!)
            }
        } else {


            DialogHelper.showProgressDialog()
            // Storage is empty, so the program is fetched first and the lists are built only in
            // the callback, once the data is in storage.
            CoreApi.getAllAnimationProgram {
                DialogHelper.hideProgressDialog()
                filterAndSetupList()
            }
        }
    }


    private fun setupList() {
        requireView().findViewById<RecyclerView>(R.id.day_list).layoutManager = LinearLayoutManager(
            globalContext, LinearLayoutManager.HORIZONTAL, false
        )
        requireView().findViewById<RecyclerView>(R.id.day_list).adapter = ProgramDayAdapter(this)
    }

    fun setupSelectedWeekDay(weekDay: WeekDay) {
        this.selectedWeekDay = weekDay
        // A day without animations shows the placeholder instead of the list. Emptiness is checked
        // before the age filter, so a day whose animations all fail the filter shows an empty
        // list, not the placeholder.
        if (selectedWeekDay!!.animations.isNotEmpty()) {
            requireView().findViewById<TranslatableTextView>(R.id.placeholder).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.program_list).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.program_list).layoutManager =
                LinearLayoutManager(globalContext)
            requireView().findViewById<RecyclerView>(R.id.program_list).adapter = ProgramAdapter(
                selectedWeekDay!!.animations.filter {
                    // Example: with a selected age filter whose _id is "x", an animation whose
                    // age_filter.stringarray is ["x", "y"] is kept and one with ["y"] is dropped;
                    // with no filter every animation is kept.
                    CoreDataStorage.selectedAgeFilter == null || it.age_filter.stringarray.contains(
                        CoreDataStorage.selectedAgeFilter?._id
                    )
                })
        } else {
            requireView().findViewById<TranslatableTextView>(R.id.placeholder).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.program_list).visibility = View.GONE
        }
    }

    private fun filterAndSetupList() {

        filteredWeekDays = CoreDataStorage.animationProgram.weekDays

        // Runs only when nothing is selected. The day flagged selected in storage is selected
        // again; without one, the first day is selected and flagged.
        if (CoreDataStorage.animationProgram.weekDays.isNotEmpty() && selectedWeekDay == null) {
            setupSelectedWeekDay(
                filteredWeekDays.firstOrNull { it.selected == true } ?: CoreDataStorage.animationProgram.weekDays[0]
            )
            // Flagging the day lets a later onViewCreated pick the same day again.
            selectedWeekDay!!.selected = true
        }
        // Replaces each day's animations with the filtered list, which also shrinks the stored
        // program, so widening the filter afterwards needs fresh data such as the refetch in
        // onActivityResult.
        CoreDataStorage.selectedAgeFilter?.let { ageFilter ->
            filteredWeekDays.forEach { day ->
                day.animations =
                    day.animations.filter { it.age_filter.stringarray.any { k -> k == ageFilter._id } }
            }
        }
        setupList()
        // Sets up the chosen day again so its list reflects the age filtering just applied.
        selectedWeekDay?.let {
            setupSelectedWeekDay(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A changed filter alters which animations the stored program keeps, so the program is
        // refetched before rebuilding.
        if (resultCode == 200 && data != null) {
            CoreApi.getAllAnimationProgram {
                if (selectedWeekDay != null) {
                    // The refetched days may be new objects, so the previous day is matched by
                    // dateLabel.data; with no match selectedWeekDay becomes null and
                    // filterAndSetupList picks the flagged or first day.
                    this.selectedWeekDay =
                        CoreDataStorage.animationProgram.weekDays.firstOrNull { it.dateLabel.data == selectedWeekDay!!.dateLabel.data }
                    selectedWeekDay?.selected = true
                }
                filterAndSetupList()
            }
        }
    }
}

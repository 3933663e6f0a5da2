/*
 * Fragment that shows opening times as two lists: a horizontal strip of days and, below it, the
 * facilities of the chosen day. onViewCreated sets up the toolbar and title and attaches a
 * DayAdapter that holds this fragment. It then either shows the first day or, when there are no
 * days, the placeholder. selectDay is the single entry point for changing the facility list, used
 * both at start and by day clicks. Because it calls requireView, it only works while the
 * fragment's view exists.
 */
package com.raltarex.leisure.core.controller.openingtime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.OpeningTimeDay
import com.raltarex.leisure.flavor.controller.openingtime.DayAdapter
import com.raltarex.leisure.flavor.controller.openingtime.OpeningTimeAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.globalContext

abstract class CoreOpeningTimeOverview : ApplicationFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the layout parameters of the layout's top element are not applied
        // against the container.
        return inflater.inflate(R.layout.openingtime_overview, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is set up through globalContext instead of the fragment's own activity
        // reference.
        globalContext.setupToolbar(requireView().findViewById(R.id.toolbar), true)
        requireView().findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["opening_time_title"]

        requireView().findViewById<RecyclerView>(R.id.day_list).layoutManager =
            LinearLayoutManager(globalContext, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(
            R.id.day_list
        ).adapter = DayAdapter(this)
        if(!CoreDataStorage.homeResponse.opening_times.isEmpty()) {
            requireView().findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.GONE
            // Index 0 matches DayAdapter's starting `selected`, so the highlighted day and the
            // shown facilities agree on entry.
            selectDay(CoreDataStorage.homeResponse.opening_times[0])
        }
       else requireView().findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.VISIBLE

    }

    /**
     * Each call builds a new layout manager and OpeningTimeAdapter rather than updating the
     * current one, so the list always reflects the given day's facility list.
     */
    fun selectDay(day: OpeningTimeDay) {
        requireView().findViewById<RecyclerView>(R.id.openingtime_list).layoutManager =
            LinearLayoutManager(globalContext)
        requireView().findViewById<RecyclerView>(R.id.openingtime_list).adapter =
            OpeningTimeAdapter(day.facility)
    }
}

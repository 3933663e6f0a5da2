/*
 * Shows the facility overview. onViewCreated sets up the toolbar with a translated title, fills
 * the list with a FacilitySectionAdapter built from homeResponse.facility_category, and toggles a
 * placeholder. Both the list and the placeholder check read CoreDataStorage.homeResponse, which
 * must be loaded first.
 */
package com.raltarex.leisure.core.controller.facility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.facility.FacilitySectionAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.globalContext

abstract class CoreFacilityOverview : ApplicationFragment(){

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.facility_overview, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        globalContext.setupToolbar(requireView().findViewById(R.id.toolbar), true)

        // Reads the title from LanguageHelper.translations under facility_title; a missing key
        // yields null, which leaves the title empty.
        requireView().findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["facility_title"]

        requireView().findViewById<RecyclerView>(R.id.facility_list).layoutManager = LinearLayoutManager(
            globalContext
        )
        requireView().findViewById<RecyclerView>(R.id.facility_list).adapter = FacilitySectionAdapter(
            CoreDataStorage.homeResponse.facility_category
        )

        // The placeholder is shown only when homeResponse.facility is empty and is hidden
        // otherwise, overriding its layout default either way.
        if(CoreDataStorage.homeResponse.facility.isEmpty()){
            requireView().findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.GONE
        }
    }

}

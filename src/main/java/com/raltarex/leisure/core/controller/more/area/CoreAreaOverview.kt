/*
 * Hosts the area overview screen. It sets the toolbar title from the "area_title" translation,
 * configures the toolbar with a back button, and attaches a vertical list. The list's rows come
 * from AreaSectionAdapter, which is taken from the flavor package, so what is listed depends on
 * the build flavor.
 */
package com.raltarex.leisure.core.controller.more.area

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.flavor.controller.more.area.AreaSectionAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.globalContext

abstract class CoreAreaOverview : ApplicationFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.area_overview, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.toolbar_title).text =
                LanguageHelper.translations["area_title"]
        globalContext.setupToolbar(requireView().findViewById(R.id.toolbar), true)
        globalContext.showBackButton()
        requireView().findViewById<RecyclerView>(R.id.area_list).layoutManager =
                LinearLayoutManager(globalContext)
        // The adapter is created without arguments, so it supplies its own data rather than
        // receiving it from this fragment.
        requireView().findViewById<RecyclerView>(R.id.area_list).adapter = AreaSectionAdapter()

    }
}

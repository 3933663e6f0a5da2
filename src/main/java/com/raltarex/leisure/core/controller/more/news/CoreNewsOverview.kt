/*
 * Shows the list of all news. It sets up the toolbar with the translated news title, shows a
 * progress dialog and asks CoreApi.getAllNews for the items. The callback receives no data, so
 * setupList reads the items from CoreDataStorage.news after the request has finished. Rows are
 * bound by the flavor's NewsAdapter. An empty result shows the placeholder text instead of the
 * list.
 */
package com.raltarex.leisure.core.controller.more.news

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.TEMPLATE1
import com.raltarex.leisure.flavor.controller.more.news.NewsAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext

abstract class CoreNewsOverview : ApplicationFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.news_overview, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs only for the TEMPLATE1 flavor. It moves the toolbar title left by the theme's
        // action bar height in pixels. For example, 56dp on a screen with density 3.0 gives a
        // shift of 168 px. If the attribute does not resolve, the title is not moved.
        if(BuildConfig.FLAVOR == TEMPLATE1) {
            val tv = TypedValue()
            if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    resources.displayMetrics)

                requireView().findViewById<View>(R.id.toolbar)
                    .findViewById<TextView>(R.id.toolbar_title).translationX = -actionBarHeight.toFloat()
            }
        }

        globalContext.setupToolbar(requireView().findViewById(R.id.toolbar), true)
        globalContext.showBackButton()
        requireView().findViewById<View>(R.id.toolbar)
            .findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["news_title"]

        // The dialog stays visible until the request's callback hides it.
        DialogHelper.showProgressDialog()

        CoreApi.getAllNews {
            DialogHelper.hideProgressDialog()
            setupList()
        }
    }

    /**
     * The callback can arrive after the fragment has been detached. In that case requireView would
     * throw, so the isAdded check must come first.
     */
    private fun setupList() {
        if (!isAdded) { //means that the user left the fragment
            return
        }

        // When the list is empty, only the placeholder is shown and the RecyclerView gets no
        // adapter or layout manager.
        if (CoreDataStorage.news.isNotEmpty()) {
            requireView().findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.news_list).apply {
                layoutManager = LinearLayoutManager(globalContext)
                // The adapter receives the shared CoreDataStorage.news list itself.
                adapter = NewsAdapter(CoreDataStorage.news)
            }
        } else {
            requireView().findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.VISIBLE
        }
    }

}

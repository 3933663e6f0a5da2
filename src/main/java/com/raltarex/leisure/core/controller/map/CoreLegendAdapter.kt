/*
 * Fills the map legend list by reading each row straight from
 * CoreDataStorage.homeResponse.map_legend rather than from data held by the adapter, so rows and
 * count follow whatever that shared response holds when the list binds.
 */
package com.raltarex.leisure.core.controller.map

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.clearImage
import kotlinx.android.synthetic.main.legend_list_item.view.*

abstract class CoreLegendAdapter : RecyclerView.Adapter<CoreLegendAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // The parent is passed with attachToRoot false, so the row gets its layout params from the
    // RecyclerView and the RecyclerView attaches it.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        globalContext.layoutInflater.inflate(R.layout.legend_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.imageView13.imageTintMode = null
        /**
         * Only the first icon entry is shown; with no icon entries the image is cleared.
         */
        if (CoreDataStorage.homeResponse.map_legend[position].icon.stringarray.isNotEmpty()){
            // The icon entry is a media path that Router.getMediaUrl turns into a URL before it is
            // loaded into the image view.
            holder.itemView.imageView13.loadImage(Router.getMediaUrl(CoreDataStorage.homeResponse.map_legend[position].icon.stringarray[0]))
        } else {
            holder.itemView.imageView13.clearImage()
        }
        holder.itemView.textView8.text = CoreDataStorage.homeResponse.map_legend[position].name.string
    }

    // The count comes from the same legend list that binding indexes, so each position passed to
    // onBindViewHolder falls inside it.
    override fun getItemCount(): Int = CoreDataStorage.homeResponse.map_legend.size
}

/*
 * Shows a list of News items in a RecyclerView. Each row is inflated from news_overview_item and
 * shows the item's first overview image, its title and its publish date. Tapping a row stores that
 * News in CoreDataStorage.passedIntentData and then navigates to the detail screen, which reads
 * the item back from that field.
 */
package com.raltarex.leisure.core.controller.more.news

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.model.News
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toReadableDate
import com.alverex.wemalibrary.clearImage

/**
 * onBindViewHolder and getItemCount both read the news list directly, so a row position is the
 * same as an index into news.
 */
abstract class CoreNewsAdapter(var news: List<News>) : RecyclerView.Adapter<CoreNewsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = globalContext.layoutInflater
        return ViewHolder(layoutInflater.inflate(R.layout.news_overview_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A news item with no images clears the image view. Only the first image appears in the
        // overview.
        if (news[position].overview_image.stringarray.isNotEmpty())
            holder.itemView.findViewById<ImageView>(R.id.news_img)
                .loadImage(Router.getMediaUrl(news[position].overview_image.stringarray[0]))
        else holder.itemView.findViewById<ImageView>(R.id.news_img).clearImage()
        holder.itemView.findViewById<TextView>(R.id.news_title).text = news[position].title.string
        holder.itemView.findViewById<TextView>(R.id.news_date).text =
            news[position].publish_datetime.string.toReadableDate()
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so the tap
            // picks the item that is in this row now. The value must be stored before navigate
            // because the detail fragment reads it in onViewCreated.
            CoreDataStorage.passedIntentData = news[holder.adapterPosition]
            navController.navigate(R.id.action_newsOverview_to_newsDetail)
        }
    }

    override fun getItemCount(): Int {
        return news.size
    }

    /**
     * The holder keeps no references to its child views, so every bind looks each view up again
     * with findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}

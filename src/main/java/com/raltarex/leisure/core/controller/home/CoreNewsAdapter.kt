/*
 * Lists the news items of the cached home response, one row each with image, title and readable
 * publish date. Row count and bound content both read CoreDataStorage.homeResponse.news, and a tap
 * stores the tapped news item in CoreDataStorage.passedIntentData before navigating to the news
 * detail destination.
 */
package com.raltarex.leisure.core.controller.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.navController
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toReadableDate
import com.alverex.wemalibrary.clearImage

abstract class CoreNewsAdapter : RecyclerView.Adapter<CoreNewsAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.news_overview_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first overview image is shown. With none, this row's image is cleared.
        if(CoreDataStorage.homeResponse.news[position].overview_image.stringarray.isNotEmpty())
            holder.itemView.findViewById<ImageView>(R.id.news_img).loadImage(Router.getMediaUrl(CoreDataStorage.homeResponse.news[position].overview_image.stringarray[0]))
        else holder.itemView.findViewById<ImageView>(R.id.news_img).clearImage()
        holder.itemView.findViewById<TextView>(R.id.news_title).text = CoreDataStorage.homeResponse.news[position].title.string
        // The raw publish_datetime string is turned into display text by toReadableDate before it
        // is shown.
        holder.itemView.findViewById<TextView>(R.id.news_date).text = CoreDataStorage.homeResponse.news[position].publish_datetime.string.toReadableDate()
        // The click reads holder.adapterPosition when it fires instead of the bound position, so a
        // row that has moved since binding still passes the item it now shows.
        holder.itemView.setOnClickListener {
            CoreDataStorage.passedIntentData = CoreDataStorage.homeResponse.news[holder.adapterPosition]
            navController.navigate(R.id.action_homeScreen_to_newsDetail)
        }
    }

    /**
     * The count is read from storage on each call, so it follows whatever news list homeResponse
     * holds at that moment.
     */
    override fun getItemCount(): Int {
        return CoreDataStorage.homeResponse.news.size
    }
}

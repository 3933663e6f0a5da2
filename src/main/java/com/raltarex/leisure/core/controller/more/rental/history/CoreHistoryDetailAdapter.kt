/*
 * Shows the lines of a finished rental order as read-only rows. It reuses the rental_options_item
 * layout that the editable options list also uses. Each bind loads the item's image through a
 * Router media URL and fills in the name, the formatted unit price and the ordered amount. It also
 * hides the plus and minus buttons, so no quantity can be changed here. CoreHistoryDetail uses the
 * subclass HistoryDetailAdapter for both the product list and the extras list.
 */
package com.raltarex.leisure.core.controller.more.rental.history

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.RentalProductToSend
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

abstract class CoreHistoryDetailAdapter(var items: List<RentalProductToSend>) : RecyclerView.Adapter<CoreHistoryDetailAdapter.ViewHolder>() {
    /**
     * The holder caches no views, so every bind looks up each child view by id again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.rental_options_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imagePath = items[position].image
        // A null image path clears the image that a recycled row still shows.
        if (imagePath != null) {
            val image = holder.itemView.findViewById<ImageView>(R.id.imageView24)
            image.loadImage(Router.getMediaUrl(imagePath))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imageView24).clearImage()
        }

        holder.itemView.findViewById<TextView>(R.id.option_name).text = items[position].name
        holder.itemView.findViewById<TextView>(R.id.price).text = items[position].unit_price.toPrice()

        // Shows the ordered amount as a plain number, not as a price.
        holder.itemView.findViewById<TextView>(R.id.amount).text = items[position].amount.toString()
        // The shared layout includes quantity buttons, and they are hidden on every bind because a
        // history row is read-only.
        holder.itemView.findViewById<TextView>(R.id.plus_btn).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.min_btn).visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

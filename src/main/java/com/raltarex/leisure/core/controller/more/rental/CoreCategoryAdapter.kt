/*
 * Shows rental categories as list tiles with an overview image, a name and a translated "from"
 * price, and routes taps by category type. Binding reads the category list directly, and each
 * click looks up its category again by the holder's current position. For an internal category,
 * the choice is put into RentalHelper.selectedCategory before DateTimeScreen starts. Any other
 * type opens the category's external URL.
 */
package com.raltarex.leisure.core.controller.more.rental

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.core.model.RentalConfiguration
import com.raltarex.leisure.flavor.controller.more.rental.DateTimeScreen
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.openUrl
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

/**
 * The list is read on every bind and by getItemCount, so the tile count always equals the size of
 * the list currently assigned.
 */
abstract class CoreCategoryAdapter(var category : List<RentalConfiguration.Category>) : RecyclerView.Adapter<CoreCategoryAdapter.ViewHolder>(){

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The parent is passed with attachToRoot false, so the layout gets its parameters while
         * RecyclerView itself attaches the view.
         */
        val view = globalContext.layoutInflater.inflate(
            R.layout.rental_category_list_item,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An image loads only when at least one overview image exists. Otherwise the image that a
        // recycled holder showed before is cleared.
        if (category[position].overview_image.stringarray.isNotEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.imageView22).loadImage(
                Router.getMediaUrl(
                    category[position].overview_image.stringarray[0]
                )
            )
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imageView22).clearImage()
        }
        holder.itemView.findViewById<TextView>(R.id.textView26).text =
            category[position].name.string
        // If the translation key is missing, the lookup yields null and the label is left empty.
        holder.itemView.findViewById<TextView>(R.id.textView27).text =
            LanguageHelper.translations["rental_category_from_label"]?.replace(
                "{PRICE}", category[position].starting_from_price.string.toPrice()
            )
        // Internal categories continue in the booking wizard, external ones open their URL
        holder.itemView.setOnClickListener {
            // The position is read from the holder at tap time, not taken from the bind, so a tile
            // moved since binding still opens its current category. The match is exact: "Internal"
            // or an empty type goes to the URL branch.
            if(category[holder.absoluteAdapterPosition].category_type.string == "internal") {
                // Stored before the activity starts, so the selection is already in place when
                // DateTimeScreen opens.
                RentalHelper.selectedCategory = category[holder.absoluteAdapterPosition]
                globalContext.startActivity(Intent(globalContext, DateTimeScreen::class.java))
            } else {
                category[holder.absoluteAdapterPosition].external_url.string.openUrl()
            }
        }
    }

    override fun getItemCount(): Int {
        return category.size
    }

}

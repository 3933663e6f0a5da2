/*
 * Shows the rental options being ordered as rows with image, name, unit price and amount, and lets
 * the user raise or lower each amount. It binds straight to the finalOptions list passed in and
 * changes amount on those same objects, so the owning screen sees the new values without a copy.
 * After each change it redraws every row and asks the callback to recompute the totals. When
 * callback is null the rows are read-only, because the plus and minus buttons are hidden.
 */
package com.raltarex.leisure.core.controller.more.rental.order_overview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.RentalProductToSend
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.showSnackbar
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

abstract class CoreOrderOverviewOptionsAdapter (
    var finalOptions: MutableList<RentalProductToSend>,
    var callback: CoreOrderOverviewScreen?) :
    RecyclerView.Adapter<CoreOrderOverviewOptionsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.rental_options_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every view is looked up by id on each bind. The image is cleared when there is none, so a
     * recycled row does not keep the picture of the row it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val image = finalOptions[position].image
        if (image != null) {
            loadImage(holder.itemView.findViewById<ImageView>(R.id.imageView24), Router.getMediaUrl(image))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imageView24).clearImage()
        }

        holder.itemView.findViewById<TextView>(R.id.option_name).text = finalOptions[position].name
        holder.itemView.findViewById<TextView>(R.id.price).text = toPrice(finalOptions[position].unit_price)
        holder.itemView.findViewById<TextView>(R.id.amount).text = finalOptions[position].amount.toString()

        if (callback != null) {
            holder.itemView.findViewById<TextView>(R.id.plus_btn).setOnClickListener {
                // The layout position is read when the button is tapped, not when the row is
                // bound, because a recycled holder may now show a different row; it stays set
                // until the relayout that notifyDataSetChanged asks for.
                val amount = finalOptions[holder.layoutPosition].amount
                val itemCount = finalOptions[holder.layoutPosition].available_items

                // Raising is allowed only while amount is below available_items. With 3 available,
                // taps take the amount from 0 to 1, 2 and 3, and a fourth tap shows the snackbar
                // instead.
                if (amount < itemCount!!) {
                    finalOptions[holder.layoutPosition].amount += 1
                    notifyDataSetChanged()

                    if (callback != null) {
                        callback?.setupTotalAmount()
                    }
                } else {
                    // The {NUMBER} placeholder is replaced with a space followed by the limit, so
                    // the inserted number brings its own separating space.
                    showSnackbar(LanguageHelper.translations.get("rental_limited_quantity_snackbar").toString().replace("{NUMBER}", " ${finalOptions[holder.layoutPosition].available_items}"), INFO)
                }
            }
            holder.itemView.findViewById<TextView>(R.id.min_btn).setOnClickListener {
                // Lowering stops at zero. A tap at zero still redraws the rows and recomputes the
                // totals, which leaves them unchanged.
                if (finalOptions[holder.layoutPosition].amount > 0) {
                    finalOptions[holder.layoutPosition].amount -= 1
                }

                notifyDataSetChanged()

                if (callback != null) {
                    callback?.setupTotalAmount()
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.min_btn).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.plus_btn).visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return finalOptions.size
    }

}

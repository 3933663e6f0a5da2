/*
 * Lists the cart products in the order overview, using the same row layout as the options list,
 * with alternating row colours and plus and minus buttons that change amounts. Unlike the options
 * list, it reads and writes the shared RentalHelper.cartProducts list directly, so amount changes
 * land in the global cart. The upper limit for each row comes from the matching entry in
 * RentalHelper.products, found by id. Each change redraws all rows and calls setupTotalAmount on
 * the callback; with no callback the buttons are hidden.
 */
package com.raltarex.leisure.core.controller.more.rental.order_overview

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.RentalHelper
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.showSnackbar
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

abstract class CoreOrderOverviewProductAdapter(var callback: CoreOrderOverviewScreen?) : RecyclerView.Adapter<CoreOrderOverviewProductAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.rental_options_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Even positions get light grey and odd ones white, so rows 0, 2 and 4 are grey. Because
        // the colour depends on position, the full rebind after notifyDataSetChanged keeps the
        // stripes in order.
        if (position % 2 == 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(
                Color.parseColor("#eeeeee")
            )
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(
                Color.parseColor("#ffffff")
            )
        }

        val image = RentalHelper.cartProducts[position].image
        if (image != null) {
            loadImage(holder.itemView.findViewById<ImageView>(R.id.imageView24), Router.getMediaUrl(image))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imageView24).clearImage()
        }

        holder.itemView.findViewById<TextView>(R.id.option_name).text = RentalHelper.cartProducts[position].name
        holder.itemView.findViewById<TextView>(R.id.price).text = toPrice(
            RentalHelper.cartProducts[position].unit_price!!
        )
        holder.itemView.findViewById<TextView>(R.id.amount).text = RentalHelper.cartProducts[position].amount.toString()

        if (callback != null) {
            holder.itemView.findViewById<TextView>(R.id.plus_btn).setOnClickListener {
                // The cart entry's id is matched against _id in RentalHelper.products to get
                // available_items. If no product matches, the tap does nothing, not even a
                // snackbar.
                val product = RentalHelper.products.firstOrNull({ data -> data._id == RentalHelper.cartProducts[holder.layoutPosition].id })

                if (product != null) {
                    // With available_items 2 and amount 2, the amount stays at 2 and the snackbar
                    // shows the limit.
                    if (RentalHelper.cartProducts[holder.layoutPosition].amount < product.available_items) {
                        RentalHelper.cartProducts[holder.layoutPosition].amount += 1
                        notifyDataSetChanged()

                        if (callback != null) {
                            callback?.setupTotalAmount()
                        }
                    } else {
                        showSnackbar(LanguageHelper.translations.get("rental_limited_quantity_snackbar").toString().replace("{NUMBER}", " ${product.available_items}"), INFO)
                    }
                }
            }

            holder.itemView.findViewById<TextView>(R.id.min_btn).setOnClickListener {
                // Lowering stops at zero, so an amount never goes negative. The redraw and the
                // total update still run on every tap.
                if (RentalHelper.cartProducts[holder.layoutPosition].amount > 0) {
                    RentalHelper.cartProducts[holder.layoutPosition].amount -= 1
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
        return RentalHelper.cartProducts.size
    }

}

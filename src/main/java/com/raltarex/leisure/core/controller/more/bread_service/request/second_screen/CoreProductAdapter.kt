/*
 * Lists the products of the day currently held in BreadServiceHelper.daySelected and lets the user
 * change how many of each to order. Each row shows the product's image, name, price, an info icon
 * for its description, and its amount. The plus and minus buttons change the amount directly on
 * the shared product objects and then rebind the whole list. After each change, the owning screen
 * is told to recompute its total and, while BreadServiceHelper.repeatDays is set, to copy the
 * selection to all days.
 */
package com.raltarex.leisure.core.controller.more.bread_service.request.second_screen

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.alverex.api.Router
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

import kotlinx.android.synthetic.main.bread_service_product_item.view.*

abstract class CoreProductAdapter(
    var callback: CoreBreadServiceProductScreen
) : RecyclerView.Adapter<CoreProductAdapter.ViewHolder>() {

    // The row is inflated with the parent for layout parameters but not attached, because
    // RecyclerView attaches it itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            globalContext.layoutInflater.inflate(
                R.layout.bread_service_product_item, parent, false
            )
        )
    }

    // Every value is read from BreadServiceHelper.daySelected.products at the bound position, and
    // the click listeners index that same shared list again when they fire.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first picture entry is used; with an empty picture list no image is loaded and
        // the image that a recycled row showed is cleared.
        if (BreadServiceHelper.daySelected.products[position].picture.stringarray.isNotEmpty()) {
            holder.itemView.img_overview.loadImage(
                Router.getMediaUrl(BreadServiceHelper.daySelected.products[position].picture.stringarray[0])
            )
        } else {
            holder.itemView.img_overview.clearImage()
        }
        holder.itemView.product_name.text =
            BreadServiceHelper.daySelected.products[position].name.string
        holder.itemView.price.text =
            BreadServiceHelper.daySelected.products[position].price.string.toPrice()

        // The info icon appears only when there is a description, and the else branch hides it so
        // a recycled row does not keep an earlier icon. The description is converted from HTML to
        // plain text before it is shown in the dialog.
        if (BreadServiceHelper.daySelected.products[position].description.string.isNotEmpty()) {
            holder.itemView.imageView8.visibility = View.VISIBLE
            holder.itemView.imageView8.setOnClickListener {
                DialogHelper.showOkAlertDialog(
                    BreadServiceHelper.daySelected.products[position].description.string
                        .fromHtml().toString()
                )
            }
        } else {
            holder.itemView.imageView8.visibility = View.GONE
        }

        holder.itemView.amount.text = BreadServiceHelper.daySelected.products[position].amount.toString()

        // For example, an amount of 2 becomes 3. The change is made on the shared model, and
        // notifyDataSetChanged rebinds every row so the amount label picks it up. Only after that
        // is the screen's total recalculated and, if days repeat, the selection spread to every
        // day.
        holder.itemView.plus_btn.setOnClickListener {
            BreadServiceHelper.daySelected.products[position].amount =
                BreadServiceHelper.daySelected.products[position].amount + 1
            notifyDataSetChanged()

            callback.setupTotalAmount()

            if (BreadServiceHelper.repeatDays) {
                callback.setupSelectedProductsToAllDays()
            }
        }

        // The guard keeps the amount from going below zero. At 0, the click does nothing: there is
        // no refresh and no callback.
        holder.itemView.min_btn.setOnClickListener {
            if (BreadServiceHelper.daySelected.products[position].amount > 0) {
                BreadServiceHelper.daySelected.products[position].amount =
                    BreadServiceHelper.daySelected.products[position].amount - 1
                notifyDataSetChanged()
                callback.setupTotalAmount()

                if (BreadServiceHelper.repeatDays) {
                    callback.setupSelectedProductsToAllDays()
                }
            }
        }
    }

    // The row count follows the product list of whichever day is in daySelected.
    override fun getItemCount(): Int {
        return BreadServiceHelper.daySelected.products.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

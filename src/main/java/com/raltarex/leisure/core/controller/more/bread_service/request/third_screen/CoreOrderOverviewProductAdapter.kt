/*
 * Shows the products ordered for one day on the overview screen, with striped rows and buttons to
 * change each amount. The list it receives holds the same product objects as the shared day data,
 * so edits made here change BreadServiceHelper.selectedDays. Every edit turns off
 * BreadServiceHelper.repeatDays and makes the overview activity, reached through globalContext,
 * recompute its total price.
 */
package com.raltarex.leisure.core.controller.more.bread_service.request.third_screen

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.core.model.SandwichProduct
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

import kotlinx.android.synthetic.main.bread_service_order_overview_product_item.view.*

abstract class CoreOrderOverviewProductAdapter(
    var products: List<SandwichProduct>
) : RecyclerView.Adapter<CoreOrderOverviewProductAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            globalContext.layoutInflater.inflate(
                R.layout.bread_service_order_overview_product_item, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Positions 0, 2, 4 get the first shade and odd positions the second. Both branches set a
        // colour so that recycled rows never keep the wrong stripe.
        if (position % 2 == 0) {
            holder.itemView.parent_view.setBackgroundColor(Color.parseColor("#EEEEEE"))
        } else {
            holder.itemView.parent_view.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        // Without a picture the image that a recycled row showed is cleared.
        if (products[position].picture.stringarray.isNotEmpty()) {
            holder.itemView.product_img.loadImage(
                Router.getMediaUrl(products[position].picture.stringarray[0])
            )
        } else {
            holder.itemView.product_img.clearImage()
        }

        holder.itemView.product_label.text =
            products[position].name.string

        // The translated label holds a {PRICE} placeholder, which is replaced by the product's
        // price formatted with toPrice.
        holder.itemView.price_label.text =
            LanguageHelper.translations["order_price_unit_label"].toString()
                .replace("{PRICE}", products[position].price.string.toPrice())
        holder.itemView.amount.text = products[position].amount.toString()
        // repeatDays is cleared before the change, because an edit made for one day here means the
        // days no longer share one selection. The cast requires globalContext to be a
        // CoreSandwichOrderOverview, otherwise it throws ClassCastException.
        holder.itemView.plus_btn.setOnClickListener {
            BreadServiceHelper.repeatDays = false
            products[position].amount = products[position].amount + 1
            notifyDataSetChanged()
            (globalContext as CoreSandwichOrderOverview).calculateTotalPrice()
        }
        // At zero, nothing happens. A product brought down to 0 stays in this list until the
        // section row is rebound, because the list was filtered once at bind time.
        holder.itemView.min_btn.setOnClickListener {
            if (products[position].amount > 0) {
                BreadServiceHelper.repeatDays = false
                products[position].amount = products[position].amount - 1
                notifyDataSetChanged()
                (globalContext as CoreSandwichOrderOverview).calculateTotalPrice()
            }
        }

    }

    override fun getItemCount(): Int {
        return products.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

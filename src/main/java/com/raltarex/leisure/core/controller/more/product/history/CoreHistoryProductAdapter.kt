/*
 * Turns a list of ordered products into read-only rows. Each row shows the first image, the name,
 * the amount and a line price of price times amount. The plus and minus buttons in the row layout
 * are hidden, so amounts cannot be changed here. Rows alternate light grey and white, starting
 * with grey.
 */
package com.raltarex.leisure.core.controller.more.product.history

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.ProductToSend
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

/**
 * products is read on every bind and count. A replacement list shows only after the adapter is
 * notified.
 */
abstract class CoreHistoryProductAdapter(var products: List<ProductToSend>) : RecyclerView.Adapter<CoreHistoryProductAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.bread_service_order_overview_product_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 is light grey, the reverse of the white-first order in the history list.
        if (position%2 == 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(Color.parseColor("#EEEEEE"))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        // Only the first image is shown. A null or empty image list clears the image that a
        // recycled row showed.
        if (products[position].img?.isNotEmpty() == true) {
            // The first entry passes through Router.getMediaUrl before it is loaded into the view.
            holder.itemView.findViewById<ImageView>(R.id.product_img).loadImage(Router.getMediaUrl(products[position].img!![0]))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.product_img).clearImage()
        }
        holder.itemView.findViewById<TextView>(R.id.product_label).text = products[position].name
        holder.itemView.findViewById<Button>(R.id.amount).text = products[position].amount.toString()
        // Example: price 2.5 with amount 4 gives 10.0, formatted by toPrice after the translated
        // label and a space.
        holder.itemView.findViewById<TextView>(R.id.price_label).text = LanguageHelper.translations["order_history_deliver_price_title_label"].toString() + " " +
                (products[position].price.toDouble() * products[position].amount).toPrice()

        // The buttons are hidden on every bind, so new and recycled rows both stay read-only.
        holder.itemView.findViewById<Button>(R.id.plus_btn).visibility = View.GONE
        holder.itemView.findViewById<Button>(R.id.min_btn).visibility = View.GONE

        // Right padding is the density truncated to an integer times 15. A density of 2.75 becomes
        // 2 and gives 30 px; left, top and bottom padding are 0.
        holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setPadding(0, 0, globalContext.resources.displayMetrics.density.toInt() * 15, 0)
    }

    override fun getItemCount(): Int {
        return products.size
    }
}

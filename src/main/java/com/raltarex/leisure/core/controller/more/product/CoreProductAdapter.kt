/*
 * Shows each given product with its first overview image, name, formatted price and the quantity
 * that ProductServiceHelper.products holds for it. The info icon opens an OK dialog with the
 * product's short description, converted from HTML to plain text. Plus and minus hand the change
 * to ProductServiceHelper. They then redraw every row and call callback.setupTotalAmount so the
 * total on the overview follows. Quantities live in the helper, not in this adapter, so each
 * rebind shows whatever the helper currently holds.
 */
package com.raltarex.leisure.core.controller.more.product

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.ProductServiceHelper
import com.raltarex.leisure.core.model.Product
import com.alverex.api.Router
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

/**
 * Product Adapter
 *
 * Adapter to display available products
 */
abstract class CoreProductAdapter(
    var products: List<Product>,
    var callback: CoreProductOverview
) : RecyclerView.Adapter<CoreProductAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.product_overview_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first overview image is shown. Products without one skip the image load and
        // clear the image that a recycled cell showed.
        if (products[position].overview_image.stringarray.isNotEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.img_overview).loadImage(Router.getMediaUrl(products[position].overview_image.stringarray[0]))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_overview).clearImage()
        }
        holder.itemView.findViewById<TextView>(R.id.product_name).text = products[position].name.string
        holder.itemView.findViewById<TextView>(R.id.price).text = products[position].price.string.toPrice()

        // Finds the helper entry whose id equals this product's _id. A product that was never
        // added has no entry, so its row shows "0".
        val product = ProductServiceHelper.products.find { it.id == products[position]._id }
        if (product != null) {
            holder.itemView.findViewById<TextView>(R.id.amount).text = product.amount.toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.amount).text = "0"
        }

        holder.itemView.findViewById<ImageView>(R.id.imageView8).setOnClickListener {
            // fromHtml followed by toString removes the markup, so the dialog shows plain text.
            DialogHelper.showOkAlertDialog(products[holder.adapterPosition].short_description.string.fromHtml().toString())
        }

        holder.itemView.findViewById<TextView>(R.id.plus_btn).setOnClickListener {
            // The helper owns the quantity. The refresh is needed because the amount text is read
            // from the helper only during binding.
            ProductServiceHelper.addQuantity(products[holder.adapterPosition])
            notifyDataSetChanged()
            callback.setupTotalAmount()
        }

        holder.itemView.findViewById<TextView>(R.id.min_btn).setOnClickListener {
            ProductServiceHelper.removeQuantity(products[holder.adapterPosition])
            notifyDataSetChanged()
            // Called after the helper has changed, so the recomputed total includes this tap.
            callback.setupTotalAmount()
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }
}

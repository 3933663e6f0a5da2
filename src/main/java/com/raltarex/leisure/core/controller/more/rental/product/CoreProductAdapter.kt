/*
 * Fills the product list of CoreProductOverview from RentalHelper.products and lets the user
 * change cart amounts on each row. Each row shows the first overview image, the name, the unit
 * price and the amount held for that product in RentalHelper.cartProducts. The plus and minus
 * buttons change the cart through RentalHelper, redraw every row and ask the CoreProductOverview
 * callback to recompute its totals. Tapping a row hands the product to the detail screen through
 * CoreDataStorage.
 */
package com.raltarex.leisure.core.controller.more.rental.product

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.flavor.controller.more.rental.product.ProductDetail
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

abstract class CoreProductAdapter(var callback: CoreProductOverview) : RecyclerView.Adapter<CoreProductAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(globalContext.layoutInflater.inflate(R.layout.product_overview_item, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * A product without an overview image gets its image cleared, so a recycled row does not
         * keep the picture of the product it showed before.
         */
        if (RentalHelper.products[position].overview_image.stringarray.isNotEmpty())
            holder.itemView.findViewById<ImageView>(R.id.img_overview).loadImage(Router.getMediaUrl(RentalHelper.products[position].overview_image.stringarray[0]))
        else
            holder.itemView.findViewById<ImageView>(R.id.img_overview).clearImage()
        holder.itemView.findViewById<TextView>(R.id.product_name).text = RentalHelper.products[position].name.string
        holder.itemView.findViewById<TextView>(R.id.price).text = RentalHelper.products[position].unit_price.toPrice()

        /**
         * Cart entries are matched to products by id, so a product that is not in the cart shows
         * an amount of 0. If ids repeat, only the first matching entry counts.
         */
        val send = RentalHelper.cartProducts.firstOrNull { it.id == RentalHelper.products[position]._id }
        if (send != null) {
            holder.itemView.findViewById<TextView>(R.id.amount).text = send.amount.toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.amount).text = "0"
        }

        /**
         * The handlers read layoutPosition at click time, so a recycled holder acts on the row it
         * shows now, also before notifyDataSetChanged has laid the rows out again. All rows are
         * redrawn because the cart amounts changed.
         */
        holder.itemView.findViewById<TextView>(R.id.plus_btn).setOnClickListener {
            RentalHelper.addQuantity(RentalHelper.products[holder.layoutPosition])
            notifyDataSetChanged()
            callback.setupTotalAmount()
        }

        holder.itemView.findViewById<TextView>(R.id.min_btn).setOnClickListener {
            RentalHelper.removeQuantity(RentalHelper.products[holder.layoutPosition])
            notifyDataSetChanged()
            callback.setupTotalAmount()
        }

        holder.itemView.setOnClickListener {
            // The product is passed through shared storage rather than the intent.
            // CoreProductDetail.defaultOnCreate casts it back to RentalProduct, so it must be set
            // before the activity starts.
            CoreDataStorage.passedIntentData = RentalHelper.products[holder.layoutPosition]
            globalContext.startActivity(Intent(globalContext, ProductDetail::class.java))
        }
    }

    override fun getItemCount(): Int {
        return RentalHelper.products.size
    }
}

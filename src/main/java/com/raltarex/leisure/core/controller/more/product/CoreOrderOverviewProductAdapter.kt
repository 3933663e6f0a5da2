/*
 * Lists the products of an order and lets the user change how many of each to order. At
 * construction, each ProductToSend id is looked up in CoreDataStorage.productResponse.product, and
 * the matches are gathered into actualProducts. Binding takes the image, name and price from
 * actualProducts and the amount from products at the same position. Plus and minus edit the amount
 * on the ProductToSend objects in place. Each change redraws all rows and calls
 * calculateTotalPrice on globalContext, cast to CoreOrderOverviewScreen.
 */
package com.raltarex.leisure.core.controller.more.product

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.Product
import com.raltarex.leisure.core.model.ProductToSend
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

abstract class CoreOrderOverviewProductAdapter(var products:List<ProductToSend>) :
    RecyclerView.Adapter<CoreOrderOverviewProductAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Matches are appended in the order of products, one for each id found in storage; an id with
     * no match adds nothing.
     */
    var actualProducts:MutableList<Product> = mutableListOf()

    /**
     * Runs once, so later changes to the stored product list do not reach this adapter.
     */
    init {
        products.forEach { product ->
            CoreDataStorage.productResponse.product.find { it._id == product.id }?.let { actualProducts.add(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.bread_service_order_overview_product_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows alternate colours: positions 0, 2, 4 get light grey and 1, 3, 5 get white.
        if (position % 2 == 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(Color.parseColor("#EEEEEE"))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(Color.parseColor("#FFFFFF"))
        }


        // An image is loaded only when the product has at least one overview image, and only the
        // first one is used; without one the image that a recycled row showed is cleared.
        if (actualProducts[position].overview_image.stringarray.isNotEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.product_img).loadImage(Router.getMediaUrl(actualProducts[position].overview_image.stringarray[0]))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.product_img).clearImage()
        }
        holder.itemView.findViewById<TextView>(R.id.product_label).text = actualProducts[position].name.string
        holder.itemView.findViewById<TextView>(R.id.price_label).text = actualProducts[position].price.string.toPrice()
        // The amount comes from the ProductToSend entry, which is the value the plus and minus
        // buttons edit.
        holder.itemView.findViewById<Button>(R.id.amount).text = products[position].amount.toString()

        holder.itemView.findViewById<Button>(R.id.plus_btn).setOnClickListener {
            // Uses the position captured at bind. The full refresh that follows rebinds every row,
            // so each listener is replaced with one that holds a current position.
            products[position].amount +=1
            notifyDataSetChanged()
            (globalContext as CoreOrderOverviewScreen).calculateTotalPrice()
        }

        holder.itemView.findViewById<Button>(R.id.min_btn).setOnClickListener {
            // The amount stops at zero. A tap on minus at 0 changes nothing and causes no refresh
            // or price recalculation.
            if(products[position].amount > 0){
                products[position].amount -=1
                notifyDataSetChanged()
                (globalContext as CoreOrderOverviewScreen).calculateTotalPrice()
            }
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }
}

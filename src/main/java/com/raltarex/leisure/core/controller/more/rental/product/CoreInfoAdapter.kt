/*
 * Shows each product feature as one key and value row in a list. Every row inflates the info list
 * item layout, then puts the feature label in its key view and the feature value in its value
 * view. The row count follows infoItems, which CoreProductDetail fills from the product's feature
 * data through InfoAdapter.
 */
package com.raltarex.leisure.core.controller.more.rental.product

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.RentalProduct
import com.alverex.wemalibrary.globalContext

abstract class CoreInfoAdapter(var infoItems: List<RentalProduct.ProductFeature.Feature>)
    : RecyclerView.Adapter<CoreInfoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(globalContext.layoutInflater.inflate(R.layout.rental_product_detail_info_list_item, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.key).text = infoItems[position].label
        holder.itemView.findViewById<TextView>(R.id.value).text = infoItems[position].value
    }

    override fun getItemCount(): Int = infoItems.size
}

/*
 * Shows each ArticleOption in a RecyclerView as one booking_order_item row with its price and
 * label. Rows are inflated through globalContext's layout inflater, and the item count follows the
 * current articles list.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.ArticleOption
import com.alverex.wemalibrary.globalContext

abstract class CoreArticleAdapter(var articles: List<ArticleOption>) : RecyclerView.Adapter<CoreArticleAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(globalContext.layoutInflater.inflate(R.layout.booking_order_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both values are looked up again on every bind, so a recycled row always shows the
        // article at its current position.
        holder.itemView.findViewById<TextView>(R.id.value).text = articles[position].price
        holder.itemView.findViewById<TextView>(R.id.label).text = articles[position].label
    }

    override fun getItemCount(): Int = articles.size
}

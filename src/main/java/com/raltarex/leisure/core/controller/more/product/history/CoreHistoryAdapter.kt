/*
 * Lists past orders from CoreDataStorage.productResponse.history, one row per order, with the
 * translated order title, the date and the formatted total price. Rows alternate white and light
 * grey. Tapping a row stores that order in CoreDataStorage.passedIntentData and starts
 * HistoryDetailScreen. The intent carries no extras, so the order is handed over only through that
 * shared field.
 */
package com.raltarex.leisure.core.controller.more.product.history

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.product.history.HistoryDetailScreen
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

abstract class CoreHistoryAdapter : RecyclerView.Adapter<CoreHistoryAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.bread_service_history_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Even positions are white and odd positions light grey, so the first row is white and the
        // second grey.
        if (holder.adapterPosition%2 == 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(Color.parseColor("#EEEEEE"))
        }

        // The {ORDER_NUMBER} placeholder in the translated title is replaced with the order's
        // number; order 42 shows 42 in the title.
        holder.itemView.findViewById<TextView>(R.id.item_title).text = LanguageHelper.translations["order_history_order_title_label"].toString().replace("{ORDER_NUMBER}", CoreDataStorage.productResponse.history[position].order_number.toString())
        holder.itemView.findViewById<TextView>(R.id.date).text = CoreDataStorage.productResponse.history[position].date
        holder.itemView.findViewById<TextView>(R.id.price).text = CoreDataStorage.productResponse.history[position].total_price.toPrice()
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens rather than captured at bind time, so the
            // stored order matches the row's current place in the list.
            CoreDataStorage.passedIntentData = CoreDataStorage.productResponse.history[holder.absoluteAdapterPosition]
            globalContext.startActivity(Intent(globalContext, HistoryDetailScreen::class.java))
        }
    }

    override fun getItemCount(): Int {
        // The count is read straight from the shared history list, so the adapter reflects
        // whatever that list holds when it is asked.
        return CoreDataStorage.productResponse.history.size
    }
}

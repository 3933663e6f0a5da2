/*
 * Shows one row per article option with its label, price and chosen value. Rows alternate between
 * two background colours. Tapping the value opens a choice dialog over that option's `values`. The
 * picked index is written back into the option object's `selectedValue`, and the row text is
 * updated directly without notifying the adapter.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech.extra

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.ArticleOption
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext

/**
 * The list items are mutated in place. Whoever passed this list sees the new selections on the
 * same objects.
 */
abstract class CoreExtraAdapter(
        var articleOptions: List<ArticleOption>
) : RecyclerView.Adapter<CoreExtraAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.stratech_booking_extra_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Example: positions 0 and 2 get the first colour, 1 and 3 the second. The colour is set
        // on every bind because recycled rows keep whatever background they had before.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#32999999"))
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        holder.itemView.findViewById<TextView>(R.id.key).text = articleOptions[position].label
        holder.itemView.findViewById<TextView>(R.id.price).text = articleOptions[position].price
        // A recycled row shows this option's own choice, or the "choose" label when none is picked.
        holder.itemView.findViewById<TextView>(R.id.value).text = articleOptions[position].selectedValue?.let { articleOptions[position].values[it] }
                ?: LanguageHelper.translations["stratech_book_extras_choose"].toString()
        holder.itemView.findViewById<TextView>(R.id.value).setOnClickListener {
            // `holder.adapterPosition` is read at click time rather than the bound `position`, so
            // the option looked up follows the row's current place in the adapter.
            DialogHelper.showChoiceDialog(articleOptions[holder.adapterPosition].values.toMutableList(), { _, selectedItem ->
                holder.itemView.findViewById<TextView>(R.id.value).text = articleOptions[holder.adapterPosition].values[selectedItem]
                // `selectedValue` stores an index into `values`, which the bind step above turns
                // back into text when the row is redrawn.
                articleOptions[holder.adapterPosition].selectedValue = selectedItem
            })
        }
    }

    override fun getItemCount(): Int {
        return articleOptions.size
    }
}

/*
 * Lists bookable extras as rows of alternating shade, where the price label is also a toggle.
 * Tapping the label marks an extra as chosen, or first asks for a quantity when one is required,
 * and it writes the choice straight onto the ExtraItem objects in items. Binding reads checked and
 * quantity back from those same objects to colour the label and prefix the count, so the list is
 * the only store of row state. Each change calls notifyDataSetChanged, so all rows are bound
 * again.
 */
package com.raltarex.leisure.core.controller.more.booking.bookingexpert.extra

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.ExtraItem
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext

/**
 * Abstract, so a subclass supplies the concrete adapter. items is read and changed in place, so
 * callers that share its objects see every selection.
 */
abstract class CoreAddExtraAdapter(var items: List<ExtraItem>) : RecyclerView.Adapter<CoreAddExtraAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoreAddExtraAdapter.ViewHolder {
        val view =  globalContext.layoutInflater.inflate(R.layout.booking_add_extra_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holders are recycled, so every bind first resets the background, the icon visibility and the
     * label before applying this item's state; otherwise a row would keep the look of the item it
     * showed before.
     */
    override fun onBindViewHolder(holder: CoreAddExtraAdapter.ViewHolder, position: Int) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(Color.parseColor("#FFFFFF"))

        // Odd positions such as 1 and 3 get the light grey shade, and even positions keep white,
        // which gives the striped look.
        if (position % 2 != 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundColor(Color.parseColor("#F9F9F9"))
        }

        holder.itemView.findViewById<ImageView>(R.id.icon).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.key).text = items[position].title
        // A price of "5.00" shows as "5.00 +" for an unchecked item or one with a quantity of 1.
        holder.itemView.findViewById<TextView>(R.id.value).text = items[position].price + " +"

        if(items[holder.adapterPosition].checked) {
            // Only a checked item with a quantity above 1 shows its count; quantity 3 and price
            // "5.00" give "3x 5.00 +".
            if(items[position].quantity > 1) holder.itemView.findViewById<TextView>(R.id.value).text = items[position].quantity.toString() + "x " + items[position].price + " +"
            holder.itemView.findViewById<TextView>(R.id.value).background = ContextCompat.getDrawable(globalContext, R.drawable.green_btn_bg)
        } else {
            holder.itemView.findViewById<TextView>(R.id.value).background = ContextCompat.getDrawable(globalContext, R.drawable.orange_btn_bg)
        }

        holder.itemView.findViewById<ImageView>(R.id.info_ic).visibility = View.GONE

        // A null or empty description leaves the info icon hidden, so the !! below only runs on a
        // non-empty value.
        if (items[position].description != null && items[position].description != "") {
            holder.itemView.findViewById<ImageView>(R.id.info_ic).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.info_ic).setOnClickListener {
                DialogHelper.showOkDialog(items[position].description!!.fromHtml().toString()) {_,_ -> }
            }
        }

        holder.itemView.findViewById<TextView>(R.id.value).setOnClickListener {
            // Items that need a quantity ask for it before being selected
            if(items[holder.adapterPosition].quantity_required && items[holder.adapterPosition].maximum_quantity > 1 && !items[holder.adapterPosition].checked) {
                val quantityChoices = arrayListOf<String>()

                // Choices run from "1" to maximum_quantity, so a maximum of 4 offers four entries.
                for (i in 1..items[holder.adapterPosition].maximum_quantity) {
                    quantityChoices.add(i.toString())
                }

                DialogHelper.showChoiceDialog(quantityChoices, { _, selected ->
                    items[holder.adapterPosition].checked = true
                    // selected is the zero-based index of the choice, so picking "3" gives index
                    // 2, and 2 + 1 gives a quantity of 3.
                    items[holder.adapterPosition].quantity = selected + 1
                    notifyDataSetChanged()
                }, LanguageHelper.translations["booking_extra_select_label"].toString())
            } else {
                items[holder.adapterPosition].checked = !items[holder.adapterPosition].checked
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Holds no view references; each bind looks up its views through itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}

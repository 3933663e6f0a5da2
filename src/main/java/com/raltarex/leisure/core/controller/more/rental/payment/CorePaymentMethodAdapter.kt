/*
 * Shows the rental payment methods from CoreDataStorage.rentalConfiguration as a single-choice
 * list, each row with an icon, a name and a check mark. The chosen method lives in the shared
 * RentalHelper.selectedPaymentMethod rather than in the adapter, so other screens can read it.
 * Each bind draws a row from that shared value, and a tap writes a new value and rebinds every
 * row. The class is abstract, so a subclass supplies the concrete adapter.
 */
package com.raltarex.leisure.core.controller.more.rental.payment

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.core.model.RentalConfiguration
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

abstract class CorePaymentMethodAdapter : RecyclerView.Adapter<CorePaymentMethodAdapter.ViewHolder>() {

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            globalContext.layoutInflater.inflate(
                R.layout.rental_payment_method_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Position indexes the same paymentMethods list that getItemCount sizes, so every bound
        // position has an entry.
        holder.itemView.findViewById<ImageView>(R.id.imageView26)
            .loadImage(CoreDataStorage.rentalConfiguration.paymentMethods[position].icon)
        holder.itemView.findViewById<TextView>(R.id.textView43).text =
            CoreDataStorage.rentalConfiguration.paymentMethods[position].name

        // Holders are recycled, so each row is reset to unchecked with no tint first. Without
        // this, a reused row that once showed the selection would stay checked.
        holder.itemView.findViewById<ImageView>(R.id.checkBox)
            .loadImage(R.drawable.unchecked_option)
        holder.itemView.findViewById<ImageView>(R.id.checkBox).setColorFilter(null)

        val selectedPaymentMethod = RentalHelper.selectedPaymentMethod
        // The match uses ==, which means equals on the model. When no method is selected yet,
        // every row stays unchecked.
        if (selectedPaymentMethod != null && selectedPaymentMethod == CoreDataStorage.rentalConfiguration.paymentMethods[position]) {
            holder.itemView.findViewById<ImageView>(R.id.checkBox)
                .loadImage(R.drawable.checked_option)
            holder.itemView.findViewById<ImageView>(R.id.checkBox).setColorFilter(
                ContextCompat.getColor(
                    globalContext,
                    R.color.colorPrimary
                ), PorterDuff.Mode.SRC_IN
            )
        }

        holder.itemView.setOnClickListener {
            // Read layoutPosition at click time, not the bound position; it stays set until the
            // relayout.
            // notifyDataSetChanged then rebinds every row, so the old row unchecks.
            RentalHelper.selectedPaymentMethod =
                CoreDataStorage.rentalConfiguration.paymentMethods[holder.layoutPosition]
            notifyDataSetChanged()
        }
    }

    /**
     * The count comes from the same configuration list that onBindViewHolder reads.
     */
    override fun getItemCount(): Int {
        return CoreDataStorage.rentalConfiguration.paymentMethods.size
    }

    /**
     * The holder caches no views, so onBindViewHolder looks up each child on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

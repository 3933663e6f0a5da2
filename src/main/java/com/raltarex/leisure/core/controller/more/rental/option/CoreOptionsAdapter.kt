/*
 * Lists the options of one section and lets the user change how many of each are in the cart. A
 * row's quantity comes from RentalHelper.cartOptions, matched by option id and by localId, which
 * is the section position that CoreOptionsSectionAdapter passes in. The plus and minus buttons
 * change the cart through RentalHelper, rebind every row so the numbers are read again, and then
 * ask the hosting CoreOptionsOverview to recompute its totals. For that last step to work,
 * globalContext must be a CoreOptionsOverview.
 */
package com.raltarex.leisure.core.controller.more.rental.option

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.core.model.RentalOption
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

abstract class CoreOptionsAdapter(var options: List<RentalOption.Option>, var localId: Int) : RecyclerView.Adapter<CoreOptionsAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    var amount: HashMap<Int, Int> = HashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.rental_options_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first image of an option is shown, and an empty image list clears whatever a
        // recycled row still displays.
        if (options[position].image.isNotEmpty()) {
            val image = holder.itemView.findViewById<ImageView>(R.id.imageView24)
            image.loadImage(Router.getMediaUrl(options[position].image.first()))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imageView24).clearImage()
        }

        holder.itemView.findViewById<TextView>(R.id.option_name).text = options[position].name
        holder.itemView.findViewById<TextView>(R.id.price).text = options[position].unit_price.toPrice()

        // The match needs both the option id and the section, so the same option id in sections 0
        // and 1 is counted in two separate cart entries, with localId "0" and "1".
        val cartOption = RentalHelper.cartOptions.firstOrNull { it.id == options[position].id && it.localId == localId.toString() }

        if (cartOption != null)
            holder.itemView.findViewById<TextView>(R.id.amount).text = cartOption.amount.toString()
        else
            holder.itemView.findViewById<TextView>(R.id.amount).text = "0"


        holder.itemView.findViewById<TextView>(R.id.plus_btn).setOnClickListener {
            // The layout position is read at click time because a recycled holder may now show a
            // different option than when the listener was set; it stays set until the relayout.
            RentalHelper.addOptionQuantity(options[holder.layoutPosition], localId.toString())
            // Rebinds every row so each amount text is read again from the updated cart.
            this.notifyDataSetChanged()

            // This cast fails unless the current globalContext is the options screen.
            val overview = globalContext as CoreOptionsOverview
            overview.setupTotalAmount()
        }

        holder.itemView.findViewById<TextView>(R.id.min_btn).setOnClickListener {
            // The check uses the displayed amount, so a minus click on a row that shows 0 does
            // nothing.
            if (holder.itemView.findViewById<TextView>(R.id.amount).text.toString().toInt() > 0) {
                RentalHelper.removeOptionQuantity(options[holder.layoutPosition], localId.toString())
                this.notifyDataSetChanged()

                val overview = globalContext as CoreOptionsOverview
                overview.setupTotalAmount()
            }
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }
}

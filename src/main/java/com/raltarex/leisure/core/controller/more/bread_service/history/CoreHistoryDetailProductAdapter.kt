/*
 * Shows the products of one delivery day as read-only rows, from the list passed in at
 * construction. Each row shows the first product image, the name, the amount and a line total.
 * Background stripes start with "#EEEEEE" on even positions. The plus and minus buttons are hidden
 * on every bind, and the row gets a fixed right padding.
 */
package com.raltarex.leisure.core.controller.more.bread_service.history

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.ProductToSend
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice
import com.alverex.wemalibrary.clearImage

abstract class CoreHistoryDetailProductAdapter(
	var products: List<ProductToSend>
) : RecyclerView.Adapter<CoreHistoryDetailProductAdapter.ViewHolder>() {
	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = globalContext.layoutInflater.inflate(
			R.layout.bread_service_order_overview_product_item,
			parent,
			false
		)

		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// Each branch sets a colour so a recycled row never keeps the stripe of its previous
		// position.
		if (position % 2 == 0) {
			holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view)
				.setBackgroundColor(Color.parseColor("#EEEEEE"))
		}
		else {
			holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view)
				.setBackgroundColor(Color.parseColor("#FFFFFF"))
		}

		// Check if images exist
		// Only the first image is used. A null or empty list clears the image that a recycled row
		// showed.
		if (products[position].img?.isNotEmpty() == true)
			// The first image name is turned into a full address by Router.getMediaUrl before it
			// is loaded; the !! holds because the branch has already checked that img is non-null
			// and non-empty.
			holder.itemView.findViewById<ImageView>(R.id.product_img)
				.loadImage(Router.getMediaUrl(
					products[position].img!![0]
				))
		else holder.itemView.findViewById<ImageView>(R.id.product_img).clearImage()

		holder.itemView.findViewById<TextView>(R.id.product_label).text =
			products[position].name
		holder.itemView.findViewById<Button>(R.id.amount).text =
			products[position].amount.toString()
		// The line total is the unit price times the amount; for example, price 2.5 with amount 3
		// gives 7.5, which is passed to toPrice.
		holder.itemView.findViewById<TextView>(R.id.price_label).text =
			"Totaal: ${(products[position].price.toDouble() * products[position].amount).toPrice()}"

		// Remove buttons from view
		holder.itemView.findViewById<Button>(R.id.plus_btn).visibility =
			View.GONE
		holder.itemView.findViewById<Button>(R.id.min_btn).visibility =
			View.GONE

		// The right padding is 15 times the screen density, and the density is truncated to a
		// whole number first; for example, a density of 2.75 gives 2 × 15 = 30 px.
		holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view)
			.setPadding(
				0,
				0,
				globalContext.resources.displayMetrics.density.toInt() * 15,
				0
			)
	}

	/**
	 * Assigning a new products list does not redraw existing rows by itself; the adapter still has
	 * to be notified.
	 */
	override fun getItemCount(): Int {
		return products.size
	}
}

/*
 * Shows one row per task from the shared CoreDataStorage.taskResponse.items list. Each row gets an
 * alternating background and the task's date, state label and description, and its state text and
 * icon are tinted by the task's state code. The adapter keeps no list of its own: both the item
 * count and every bind read the shared storage directly. So that storage must be filled before the
 * adapter is attached, and the adapter must be replaced or notified whenever the storage changes.
 */
package com.raltarex.leisure.core.controller.more.task

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

/**
 * Declared abstract although it has no abstract members, so it is used only through a subclass.
 */
abstract class CoreTaskAdapter : RecyclerView.Adapter<CoreTaskAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(
            R.layout.task_overview_item, parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The background is set on every bind, so a recycled row never keeps its old shade;
        // position 0 is white, 1 is #EEEEEE, 2 is white again.
        if (position % 2 == 0)
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view)
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
        else holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view)
            .setBackgroundColor(Color.parseColor("#EEEEEE"))
        // The same storage index is read for every field, so the item count and the list contents
        // must come from the same response.
        holder.itemView.findViewById<TextView>(R.id.textView2).text =
            CoreDataStorage.taskResponse.items[position].date

        holder.itemView.findViewById<TextView>(R.id.state).text =
            CoreDataStorage.taskResponse.items[position].state_label
        holder.itemView.findViewById<TextView>(R.id.description).text =
            CoreDataStorage.taskResponse.items[position].description

        // Only the three state codes below set a text color and an icon; any other code matches no
        // branch, so the row keeps whatever color and image its views already held.
        when (CoreDataStorage.taskResponse.items[position].state) {
            "in_progress" -> {
                // The same color resource tints both the state text and the icon, so the label and
                // the symbol always match for a given state.
                holder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(ResourcesCompat.getColor(globalContext.resources, R.color.in_progress, null))
                loadImage(holder.itemView.findViewById(R.id.imageView15), R.drawable.active)
                // MULTIPLY multiplies each icon pixel by the state color, so white areas take the
                // full color, darker areas stay darker and transparent areas stay transparent.
                holder.itemView.findViewById<ImageView>(R.id.imageView15).setColorFilter(
                    ContextCompat.getColor(globalContext, R.color.in_progress), android.graphics.PorterDuff.Mode.MULTIPLY)
            }
            "resolved" -> {
                holder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(ResourcesCompat.getColor(globalContext.resources, R.color.resolved, null))
                loadImage(holder.itemView.findViewById(R.id.imageView15), R.drawable.done)
                holder.itemView.findViewById<ImageView>(R.id.imageView15).setColorFilter(
                    ContextCompat.getColor(globalContext, R.color.resolved), android.graphics.PorterDuff.Mode.MULTIPLY)

            }
            "open" -> {
                holder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(ResourcesCompat.getColor(globalContext.resources, R.color.open, null))
                loadImage(holder.itemView.findViewById(R.id.imageView15), R.drawable.open_alert)
                holder.itemView.findViewById<ImageView>(R.id.imageView15).setColorFilter(
                    ContextCompat.getColor(globalContext, R.color.open), android.graphics.PorterDuff.Mode.MULTIPLY)

            }
        }
    }

    override fun getItemCount(): Int {
        // The count comes straight from storage; if the storage list shrinks without a notify,
        // binding can index past the new end.
        return CoreDataStorage.taskResponse.items.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}

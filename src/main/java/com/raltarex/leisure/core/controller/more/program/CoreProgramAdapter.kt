/*
 * Binds each AnimationProgram in animations to a program_list_item row. Rows alternate background
 * colours, and extra overlay and time-text styling is applied only when
 * CoreDataStorage.homeResponse.animationSource matches one specific string. Each row shows the
 * first attachment image, title, location, start time and an age label resolved against the age
 * filters in CoreDataStorage.animationProgram. A tap stores the item in
 * CoreDataStorage.passedIntentData and then navigates to the detail destination, which reads it
 * from there.
 */
package com.raltarex.leisure.core.controller.more.program

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.model.AnimationProgram
import com.alverex.api.Router
import com.alverex.wemalibrary.getColor
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadRoundedImage
import com.alverex.wemalibrary.clearImage

/**
 * animations is a var, so a caller that assigns a new list must notify the adapter for
 * getItemCount and the bound rows to follow.
 */
abstract class CoreProgramAdapter(var animations: List<AnimationProgram>) :
    RecyclerView.Adapter<CoreProgramAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(globalContext.layoutInflater.inflate(R.layout.program_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Even positions get grey and odd positions white, so row 0 is grey, row 1 white and row 2
        // grey again.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(getColor(R.color.openingTimeBackgroundGrey))
            // The overlay background and time colour are only set when the source matches. For
            // other sources the row keeps whatever the layout or an earlier bind left.
            if (CoreDataStorage.homeResponse.animationSource == "Recreatheek") {
                holder.itemView.findViewById<ImageView>(R.id.img_overlay).setBackgroundResource(R.drawable.program_circle_highlighted_background)
                holder.itemView.findViewById<TextView>(R.id.time).setTextColor(
                    ResourcesCompat.getColor(globalContext.resources, R.color.white, null)
                )
            }
        } else {
            holder.itemView.setBackgroundColor(getColor(R.color.white))
            if (CoreDataStorage.homeResponse.animationSource == "Recreatheek") {
                holder.itemView.findViewById<ImageView>(R.id.img_overlay).setBackgroundResource(R.drawable.program_circle_highlighted_circle_background)
                holder.itemView.findViewById<TextView>(R.id.time).setTextColor(
                    ResourcesCompat.getColor(
                        globalContext.resources,
                        R.color.programHighlightedCircle,
                        null
                    )
                )
            }
        }

        // Only the first attachment is shown. With none, a recycled row's image is cleared.
        if (animations[position].attachments.stringarray.isNotEmpty()) {
            // The stored attachment value is turned into a URL by Router.getMediaUrl before
            // loadRoundedImage fetches it.
            holder.itemView.findViewById<ImageView>(R.id.program_img).loadRoundedImage(
                Router.getMediaUrl(animations[position].attachments.stringarray[0])
            )
        } else {
            holder.itemView.findViewById<ImageView>(R.id.program_img).clearImage()
        }

        // Views are looked up with findViewById on each bind, because the plain ViewHolder caches
        // no references.
        holder.itemView.findViewById<TextView>(R.id.animation_title).text =
            animations[position].title.string
        holder.itemView.findViewById<TextView>(R.id.textView12).text =
            animations[position].location.string
        holder.itemView.findViewById<TextView>(R.id.time).text =
            animations[position].start_time.string

        // Several age ids show one generic label. A single id is looked up by _id in the stored
        // age filters, and no match sets null text. With no ids, the text is cleared.
        if(animations[position].age_filter.stringarray.isNotEmpty()) {
            if(animations[position].age_filter.stringarray.size > 1) {
                holder.itemView.findViewById<TextView>(R.id.age_txt).text = globalContext.getString(R.string.program_multiple_age_label)
            } else {
                // Example: age_filter holding one id that equals an entry's _id shows that entry's
                // name. An id that matches no entry leaves the label blank.
                holder.itemView.findViewById<TextView>(R.id.age_txt).text = CoreDataStorage.animationProgram.ageFilter.firstOrNull {
                    it._id == animations[position].age_filter.stringarray[0]
                }?.name?.string
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.age_txt).text = null
        }

        holder.itemView.setOnClickListener {
            // Reads adapterPosition at click time rather than the bound position, so the item
            // stays correct if rows moved after binding.
            CoreDataStorage.passedIntentData = animations[holder.adapterPosition]
            navController.navigate(R.id.action_programScreen_to_programDetail)
        }
    }

    /**
     * The row count follows the current animations list.
     */
    override fun getItemCount(): Int = animations.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

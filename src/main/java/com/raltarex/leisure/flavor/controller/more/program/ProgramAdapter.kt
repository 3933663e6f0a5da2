/*
 * Renders a list of AnimationProgram items as RecyclerView rows and routes taps from those rows.
 * Each bind picks the row's background from whether its position is odd or even, with extra
 * styling when CoreDataStorage.homeResponse.animationSource is "Recreatheek". It then fills the
 * image, the texts, an optional register button and the age icons, resetting any view that a
 * recycled row might still hold. The age icons are resolved against
 * CoreDataStorage.animationProgram.ageFilter. A row tap stores the tapped item in
 * CoreDataStorage.passedIntentData before navigating to the detail screen.
 */
package com.raltarex.leisure.flavor.controller.more.program

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.model.AgeFilter
import com.raltarex.leisure.core.model.AnimationProgram
import com.alverex.api.Router
import com.alverex.controller.AppWebview
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.getColor
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.loadRoundedImage
import com.alverex.wemalibrary.showSnackbar
import com.alverex.wemalibrary.toUrl
import com.alverex.wemalibrary.clearImage

/** com.raltarex.leisure.flavor.controller.more.program.ProgramAdapter */
class ProgramAdapter(var animations: List<AnimationProgram>):  RecyclerView.Adapter<ProgramAdapter.ViewHolder>() {

    /**
     * The row is inflated against the parent so its layout params resolve. It is not attached here
     * because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(globalContext.layoutInflater.inflate(R.layout.custom_program_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows alternate in colour, so position 0 is grey, 1 is white and 2 is grey again.
        if(position %2 == 0){
            holder.itemView.setBackgroundColor(getColor(R.color.openingTimeBackgroundGrey))
            // This is an exact, case-sensitive string match, so any other source value leaves the
            // default overlay and text colour.
            if(CoreDataStorage.homeResponse.animationSource == "Recreatheek"){
                holder.itemView.findViewById<ImageView>(R.id.img_overlay).setBackgroundResource(R.drawable.program_circle_highlighted_background)
                holder.itemView.findViewById<TextView>(R.id.time).setTextColor(ResourcesCompat.getColor(globalContext.resources,R.color.white,null))
            }
        }
        else{
            holder.itemView.setBackgroundColor(getColor(R.color.white))
            if(CoreDataStorage.homeResponse.animationSource == "Recreatheek"){
                holder.itemView.findViewById<ImageView>(R.id.img_overlay).setBackgroundResource(R.drawable.custom_program_circle_highlighted_circle_background)
            }
        }
        // Only the first attachment is shown. With no attachments, a recycled row's image is cleared.
        if(animations[position].attachments.stringarray.isNotEmpty())
            holder.itemView.findViewById<ImageView>(R.id.program_img).loadRoundedImage(Router.getMediaUrl(animations[position].attachments.stringarray[0]))
        else
            holder.itemView.findViewById<ImageView>(R.id.program_img).clearImage()
        holder.itemView.findViewById<TextView>(R.id.animation_title).text = animations[position].title.string
        holder.itemView.findViewById<TextView>(R.id.textView12).text = animations[position].location.string
        holder.itemView.findViewById<TextView>(R.id.time).text = animations[position].start_time.string
        holder.itemView.findViewById<TextView>(R.id.short_desc).text = animations[position].short_description.string
        // The button is hidden on every bind, so a recycled row never keeps a button from an
        // earlier item that had a link.
        holder.itemView.findViewById<TextView>(R.id.register_btn).visibility = View.GONE
        /**
         * define register button for external url
         * */
        if(animations[position].dynamic_content.content.isNotEmpty()
            && animations[position].dynamic_content.content[0].type == "external_link"){
            holder.itemView.findViewById<TextView>(R.id.register_btn).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.register_btn).setOnClickListener {
                // Any exception from the URL conversion is caught and shown as a snackbar instead of
                // crashing.
                try {
                    // The link is converted with toUrl and passed to AppWebview as the "url"
                    // extra, started from globalContext.
                    globalContext.startActivity(Intent(globalContext, AppWebview::class.java).putExtra("url",
                        animations[position].dynamic_content.content[0].externallink.link.toUrl()))
                } catch (e: Exception) {
                   showSnackbar("Geen geldige link", INFO)

                }
            }

        }
        // A recycled row still holds the icons of the item it showed before.
        holder.itemView.findViewById<LinearLayout>(R.id.age_icon_layout).removeAllViews()
        if (animations[position].age_filter.stringarray.isNotEmpty()) {
            if (animations[position].age_filter.stringarray.isNotEmpty()) {
                // Each id yields one icon. If an id has no matching filter, or the filter has no
                // icon, an empty icon view is still added.
                for (ageId in animations[position].age_filter.stringarray) {
                    // An entry with a null _id never matches, because the safe call gives null
                    // rather than true.
                    val ageFilter: AgeFilter? = CoreDataStorage.animationProgram.ageFilter.find { filter -> filter._id?.equals(ageId) == true }



                   // The icon is inflated against the age layout for its layout params and then
                   // added explicitly.
                   val ageIcon = globalContext.layoutInflater.inflate(
                        R.layout.custom_program_item_age_icon_layout,
                        holder.itemView.findViewById<LinearLayout>(R.id.age_icon_layout),
                        false
                   )
                    ageFilter?.icon?.let { ageIcon.findViewById<ImageView>(R.id.img).loadImage(it) }

                    holder.itemView.findViewById<LinearLayout>(R.id.age_icon_layout).addView(ageIcon)

                }
            }
        }
        // The item is read through holder.adapterPosition when the row is tapped, not through the
        // position it was bound with. It is stored in shared CoreDataStorage before the navigation
        // action runs.
        holder.itemView.setOnClickListener { view ->
            CoreDataStorage.passedIntentData = animations[holder.adapterPosition]
            navController.navigate(R.id.action_programScreen_to_programDetail)
        }
    }

    /**
     * The count follows the current animations list. After replacing that list, RecyclerView still
     * needs a notify call before it redraws.
     */
    override fun getItemCount(): Int {
        return animations.size
    }
    /**
     * The holder keeps no view references, so each bind looks its views up with findViewById.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}

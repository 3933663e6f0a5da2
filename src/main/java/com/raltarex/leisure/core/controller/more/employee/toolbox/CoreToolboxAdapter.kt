/*
 * Lists the toolboxes held in CoreDataStorage as rows, each showing a name, a preview image and a
 * finished-or-play status icon. The row count comes from toolboxes, the list reference read from
 * CoreDataStorage.toolbox when the adapter is built. Binding reads fields from both that list and
 * CoreDataStorage.toolbox at the same position. Tapping a row stores that toolbox in
 * CoreDataStorage.passedIntentData and then opens ToolboxDetail, so the object is handed over
 * through shared storage instead of an intent extra.
 */
package com.raltarex.leisure.core.controller.more.employee.toolbox

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.Toolbox
import com.raltarex.leisure.flavor.controller.more.employee.toolbox.ToolboxDetail
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.clearImage

abstract class CoreToolboxAdapter : RecyclerView.Adapter<CoreToolboxAdapter.ViewHolder>() {

    /**
     * Read once, at construction, and used by getItemCount to size the list.
     */
    var toolboxes: List<Toolbox> = CoreDataStorage.toolbox

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(globalContext).inflate(R.layout.toolbox_overview_item, parent, false))
    }

    override fun getItemCount() = toolboxes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.toolbox_title).text =
            CoreDataStorage.toolbox[position].name.string

        // The first overview image wins. Otherwise video.string is used as a YouTube id for its
        // thumbnail. If neither is set, the image a recycled row still shows is cleared.
        if(CoreDataStorage.toolbox[position].overview_image.stringarray.isNotEmpty()){
            holder.itemView.findViewById<ImageView>(R.id.image).loadImage(Router.getMediaUrl(
                CoreDataStorage.toolbox[position].overview_image.stringarray[0])
            )
        } else if(CoreDataStorage.toolbox[position].video.string != ""){
            holder.itemView.findViewById<ImageView>(R.id.image).loadImage("https://img.youtube.com/vi/${toolboxes[position].video.string}/hqdefault.jpg")
        } else {
            holder.itemView.findViewById<ImageView>(R.id.image).clearImage()
        }

        // Both branches set the icon and the background, so a recycled row never keeps the other
        // state's drawables.
        if (toolboxes[position].answered) {
            holder.itemView.findViewById<ImageView>(R.id.status_img).loadImage(R.drawable.toolbox_finished)
            holder.itemView.findViewById<ImageView>(R.id.status_img).setBackgroundResource(R.drawable.toolbox_finished_background)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.status_img).loadImage(R.drawable.toolbox_play)
            holder.itemView.findViewById<ImageView>(R.id.status_img).setBackgroundResource(R.drawable.toolbox_play_background)
        }

        // adapterPosition is read when the click happens, so the listener uses the row's current
        // position rather than the one from this bind. passedIntentData is assigned before
        // startActivity, so the value is already in place when ToolboxDetail is launched.
        holder.itemView.setOnClickListener {
            CoreDataStorage.passedIntentData = CoreDataStorage.toolbox[holder.adapterPosition]
            globalContext.startActivity(Intent(globalContext,ToolboxDetail::class.java))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

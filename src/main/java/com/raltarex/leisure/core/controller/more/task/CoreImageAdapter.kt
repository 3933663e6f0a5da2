/*
 * Shows a list of LocalFile images, loading each entry's fileName into an inflated task_image_item
 * row. Tapping a row's delete icon removes that entry from the very list object passed to the
 * constructor, so whoever holds that list sees it shrink too, and then every row is rebound.
 */
package com.raltarex.leisure.core.controller.more.task

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.alverex.model.LocalFile
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

abstract class CoreImageAdapter(var images: MutableList<LocalFile>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.task_image_item, parent, false)
        return CoreTaskAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val img = holder.itemView.findViewById<ImageView>(R.id.img)
        img.loadImage(images[position].fileName)
        holder.itemView.findViewById<ImageView>(R.id.delete_ic).setOnClickListener {
            // The index is read from the holder when tapped rather than captured from the bind
            // call, so it matches the list as it stands after earlier deletions.
            images.removeAt(holder.adapterPosition)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }
}

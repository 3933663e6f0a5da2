/*
 * Wraps Glide to load a URL or resource into an image view, optionally cropped to a circle, or to
 * clear it, and builds a full-screen dialog that pages through media images.
 */
package com.alverex.wemalibrary

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alverex.api.Router
import com.bumptech.glide.Glide

fun ImageView.loadImage(url: String) {
    // Glide.with(this) ties the load to the view, so loading a new URL into the same view drops
    // the earlier request.
    Glide.with(this).load(url).into(this)
}

fun ImageView.loadImage(resId: Int) {
    Glide.with(this).load(resId).into(this)
}

fun ImageView.loadRoundedImage(url: String) {
    Glide.with(this).load(url).circleCrop().into(this)
}

/** Empties the image view and cancels its load, e.g. when a recycled row binds an item without an image. */
fun ImageView.clearImage() {
    Glide.with(this).clear(this)
}

/** Shows the images (media names or URLs) full screen, one page each, swiped sideways; a tap closes. */
fun View.openFullScreen(images: List<String>) {
    // The black full-screen theme without a title bar gives the pager the whole display.
    val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    val pager = RecyclerView(context)
    pager.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    // The snap helper makes each fling settle on exactly one image, so the horizontal list acts as
    // a pager.
    PagerSnapHelper().attachToRecyclerView(pager)
    pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setBackgroundColor(Color.BLACK)
            image.setOnClickListener { dialog.dismiss() }
            return object : RecyclerView.ViewHolder(image) {}
        }

        // Each name goes through Router.getMediaUrl before loading, so callers pass media names as
        // they do elsewhere.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).loadImage(Router.getMediaUrl(images[position]))
        }

        override fun getItemCount() = images.size
    }
    dialog.setContentView(pager)
    dialog.show()
}

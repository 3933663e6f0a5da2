/*
 * Plain top-level forms of the image extensions; each passes its view on unchanged, except the
 * rounded resource load, which calls Glide directly.
 */
package com.alverex.wemalibrary

import android.view.View
import android.widget.ImageView

fun loadImage(imageView: ImageView, url: String) = imageView.loadImage(url)

fun loadImage(imageView: ImageView, resId: Int) = imageView.loadImage(resId)

fun loadRoundedImage(imageView: ImageView, url: String) = imageView.loadRoundedImage(url)

fun loadRoundedImage(imageView: ImageView, resId: Int) {
    com.bumptech.glide.Glide.with(imageView).load(resId).circleCrop().into(imageView)
}

fun openFullScreen(view: View, images: List<String>) = view.openFullScreen(images)

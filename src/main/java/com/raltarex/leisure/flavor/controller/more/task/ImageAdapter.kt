/*
 * Passes the mutable LocalFile list unchanged to CoreImageAdapter and adds no members.
 */
package com.raltarex.leisure.flavor.controller.more.task

import com.alverex.model.LocalFile
import com.raltarex.leisure.core.controller.more.task.CoreImageAdapter

class ImageAdapter(images: MutableList<LocalFile>) : CoreImageAdapter(images)

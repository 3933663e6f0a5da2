package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

/**
 * A regulation page; nodes are its sub-pages, of the same shape.
 */
class Regulation {
    var title = DefaultData()
    var dynamic_content = DefaultData()
    var attachments = DefaultData()
    var nodes: List<Regulation> = listOf()
}

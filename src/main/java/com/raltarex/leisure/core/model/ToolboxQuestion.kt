package com.raltarex.leisure.core.model

/**
 * tooltip is "" when the question has none.
 */
class ToolboxQuestion {
    var id: String = ""
    var question: String = ""
    var tooltip: String = ""
    var answer: List<ToolboxAnswer> = listOf()
}

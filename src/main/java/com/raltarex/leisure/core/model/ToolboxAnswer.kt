package com.raltarex.leisure.core.model

/**
 * answered is set in the app for the answer the employee picked or picked earlier.
 */
class ToolboxAnswer {
    var id: Int = 0
    var text: String = ""
    var right_answer: Boolean = false
    var answered: Boolean = false
}

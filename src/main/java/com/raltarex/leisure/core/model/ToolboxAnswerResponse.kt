package com.raltarex.leisure.core.model

/**
 * One given answer of a toolbox quiz: sent in ToolboxToSend and read back as Toolbox.result.
 */
class ToolboxAnswerResponse(
    var questionID: String = "",
    var questionLabel: String = "",
    var answerID: Int = 0,
    var answerLabel: String = "",
    var rightAnswer: Boolean = false
)

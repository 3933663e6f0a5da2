package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

/**
 * A training module with its quiz. answered and result describe the logged-in employee's earlier
 * answers; video.string is a YouTube id.
 */
class Toolbox {
    var _id: String = ""
    var name = DefaultData()
    var description = DefaultData()
    var overview_image = DefaultData()
    var video = DefaultData()
    var attachment = DefaultData()
    var toolbox_questions: Questions = Questions()
    var answered: Boolean = false
    var result: List<ToolboxAnswerResponse> = listOf()

    class Questions {
        var questionList: List<ToolboxQuestion> = listOf()
    }
}

package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class TaskResponse {
    var items: List<TaskItem> = listOf()
    var category: List<TaskCategory> = listOf()

    /**
     * A reported task. state is "open", "in_progress" or "resolved"; state_label is its display
     * text.
     */
    class TaskItem {
        var date: String = ""
        var state: String = ""
        var state_label: String = ""
        var description: String = ""
    }

    /**
     * A kind of task. trigger.string "reception" means the guest calls phone_number instead of
     * filling in a form; available_till.string is a time "HH:mm".
     */
    class TaskCategory {
        var _id: String = ""
        var name = DefaultData()
        var description = DefaultData()
        var trigger = DefaultData()
        var phone_number: DefaultData? = null
        var phone_number_label: DefaultData? = null
        var available_till = DefaultData()
        var before_time_notification = DefaultData()
        var after_time_notification = DefaultData()
    }
}

package com.alverex.model

/**
 * One field of the backend's content: the value sits in the member that matches its kind, and
 * content holds nested blocks (each a DefaultData with a type, e.g. "text" or "external_link").
 */
class DefaultData {
    var type: String = ""
    var string: String = ""
    var stringarray: List<String> = listOf()
    var boolean: Boolean = false
    var int: Int = 0
    var double: Double = 0.0
    var content: List<DefaultData> = listOf()
    /** For a choice field: each option's key with its label (stringarray gives their order). */
    var dataOptions: Any? = null
    /** For a choice field: the label of the chosen option. */
    var display_value: String = ""
    var externallink = ExternalLink()

    class ExternalLink {
        var link: String = ""
        var title: String = ""
    }
}

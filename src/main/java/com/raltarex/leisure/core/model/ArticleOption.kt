package com.raltarex.leisure.core.model

class ArticleOption {
    var id: String = ""
    var label: String = ""
    var price: String = ""
    var values: List<String> = listOf()
    /** The index in values the guest picked; null until a value is picked. */
    var selectedValue: Int? = null
}

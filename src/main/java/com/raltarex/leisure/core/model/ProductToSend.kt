/*
 * Every constructor argument is optional; deposit, name and img start null until assigned.
 */
package com.raltarex.leisure.core.model

class ProductToSend constructor(var id: String = "", var amount: Int = 0, var price: String = "", var deposit: String? = null) {
    var name: String? = null
    var img: List<String>? = null
}

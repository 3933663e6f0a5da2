package com.raltarex.leisure.core.model

/**
 * An extra of a reservation. checked and quantity hold the guest's choice on the add-extra screen;
 * quantity starts at 1 because an extra picked without the quantity dialog is sent with it.
 */
class ExtraItem {
    var external_id: String = ""
    var title: String = ""
    var price: String = ""
    var description: String? = null
    var quantity_required: Boolean = false
    var maximum_quantity: Int = 0
    var checked: Boolean = false
    var quantity: Int = 1
}

package com.raltarex.leisure.core.model

/**
 * An entry of the rental order history list: the whole order, with its rental period as
 * "dd-MM-yyyy" days.
 */
class RentalOrderOverviewItem : RentalOrderDetailItem() {
    var period_start: String = ""
    var period_end: String = ""
}

/*
 * Holds a Booking plus payment, article and member lists and an optional error.
 */
package com.raltarex.leisure.core.model

class DetailedBooking {
    /**
     * Nullable and self-typed, letting one instance wrap another.
     */
    var data: DetailedBooking? = null
    var error: String? = null

    var booking: Booking = Booking()
    var payment: List<BookingPayment> = listOf()
    var articles: List<ArticleOption> = listOf()
    var article_options: List<ArticleOption> = listOf()
    var members: List<Member> = listOf()

}

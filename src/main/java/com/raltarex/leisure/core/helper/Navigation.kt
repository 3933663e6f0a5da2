package com.raltarex.leisure.core.helper

import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.openUrl
import com.raltarex.leisure.R

/** The navigation destination of a bottom bar or drawer type from res/raw/config.json. */
fun getFragmentFromType(type: String): Int? = when (type) {
    "home" -> R.id.homeScreen
    "map" -> R.id.mapScreen
    "facility" -> R.id.facilityOverview
    "program" -> R.id.programScreen
    "news" -> R.id.newsOverview
    "opening_times" -> R.id.openingTimeOverview
    "area" -> R.id.areaOverview
    "booking" -> if (globalContext.getString(R.string.booking_enviroment) == BOOKING_EXPERT) R.id.bookingDashboard else R.id.stratechDashboard
    "bread_service" -> R.id.breadServiceDayScreen
    "product" -> R.id.productOverview
    "rental" -> R.id.categoryOverview
    "calendar" -> R.id.calendarScreen
    "task" -> R.id.taskOverview
    // "more" opens the drawer; its id only makes the bottom bar item.
    "more" -> R.id.more
    else -> null
}

fun getIconFromType(type: String): Int = when (type) {
    "home" -> R.drawable.ic_home
    "map" -> R.drawable.ic_map
    "facility" -> R.drawable.ic_facility
    "program" -> R.drawable.ic_program
    "news" -> R.drawable.ic_news
    "opening_times" -> R.drawable.ic_opening_times
    "area" -> R.drawable.ic_area
    "booking" -> R.drawable.ic_booking
    "bread_service" -> R.drawable.ic_bread_service
    "product" -> R.drawable.ic_product
    "rental" -> R.drawable.ic_rental
    "calendar" -> R.drawable.ic_calendar
    "task" -> R.drawable.ic_task
    else -> R.drawable.ic_more
}

/** The translated label of a type: the text of "menu_<type>". */
fun getLabelFromType(type: String): String = LanguageHelper.translations["menu_$type"].toString()

fun getLanguageDrawable(): Int = R.drawable.ic_language

fun getWaitDrawable(): Int = R.drawable.ic_wait

/**
 * Opens what a push or a home button points at: the detail page of the item with that id
 * (news, facility, area trip, programme), the overview of the type, or else the url in the browser.
 */
fun goToDeeplinkPage(type: String, id: String?, url: String?) {
    val home = CoreDataStorage.homeResponse
    val item: Any? = when (type) {
        "news" -> home.news.find { it._id == id }
        "facility" -> home.facility.find { it._id == id }
        "area" -> home.area_trip.find { it._id == id }
        "program" -> home.animationProgram.find { it._id == id }
        else -> null
    }
    val overview = getFragmentFromType(type)
    if (item != null) {
        CoreDataStorage.passedIntentData = item
        navController.navigate(detailDestinations.getValue(type))
    } else if (overview != null && type != "more") {
        navController.navigate(overview)
    } else if (!url.isNullOrEmpty()) {
        url.openUrl()
    }
}

private val detailDestinations = mapOf(
    "news" to R.id.newsDetail, "facility" to R.id.facilityDetail, "area" to R.id.areaDetail, "program" to R.id.programDetail)

/** Whether a booking is linked: a reservation (Booking Experts) or a Stratech session. */
fun hasBooking(): Boolean =
    if (globalContext.getString(R.string.booking_enviroment) == BOOKING_EXPERT) CoreDataStorage.bookingExperts != null
    else SharedPreferenceHelper.getPreferenceString("SESSION", "") != ""

fun openStratechDashboard() {
    navController.navigate(R.id.stratechDashboard)
}

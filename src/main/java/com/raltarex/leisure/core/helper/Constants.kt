package com.raltarex.leisure.core.helper

/** Values of the booking_enviroment string resource. */
const val BOOKING_EXPERT = "BOOKING_EXPERT"
const val STRATECH = "STRATECH"

/** Value of the app_flavor string resource for the large flavor. */
const val LARGE = "large"

const val TEMPLATE1 = "template1"
const val TEMPLATE2 = "template2"

/** Preference key of the logged-in employee's id. */
const val EMPLOYEE_ID = "EMPLOYEE_ID"

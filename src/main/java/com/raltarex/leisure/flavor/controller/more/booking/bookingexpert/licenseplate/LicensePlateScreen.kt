/*
 * License plate screen that shares its simple name with the one in the stratech package but
 * extends the bookingexpert CoreLicensePlateScreen and overrides nothing.
 */
package com.raltarex.leisure.flavor.controller.more.booking.bookingexpert.licenseplate

import com.raltarex.leisure.core.controller.more.booking.bookingexpert.licenseplate.CoreLicensePlateScreen

class LicensePlateScreen : CoreLicensePlateScreen()

package com.raltarex.leisure.core.api

import com.alverex.api.ApiHelper
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.showSnackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.BookExtras
import com.raltarex.leisure.core.model.Booking
import com.raltarex.leisure.core.model.DetailedBooking
import com.raltarex.leisure.core.model.ExtraBookingItem
import com.raltarex.leisure.core.model.HomeResponse
import com.raltarex.leisure.core.model.Member
import com.raltarex.leisure.core.model.Reservation
import com.raltarex.leisure.core.model.UserData
import com.raltarex.leisure.core.model.Vehicle

/**
 * The app's calls to the backend's api endpoint: each posts a module and an action (with its
 * parameters) through ApiHelper and keeps the answer in CoreDataStorage or hands it to the caller.
 */
object CoreApi {
    private fun params(module: String, action: String, vararg values: Pair<String, String>) =
        hashMapOf("module" to module, "action" to action, *values)

    // region start
    fun getHomeCall(onSuccess: () -> Unit) {
        ApiHelper.doCustomCall(params("Home", "getHome"), HomeResponse::class.java) {
            val response = it as HomeResponse
            CoreDataStorage.homeResponse = response.data ?: response
            onSuccess()
        }
    }
    // endregion start

    // region home
    // endregion home

    // region booking
    /** The answer of a booking call: its data, or else the error to show. */
    private class BookingAnswer<T> {
        var data: T? = null
        var error: String? = null
    }

    private inline fun <reified T> bookingCall(params: HashMap<String, String>, crossinline onAnswer: (BookingAnswer<T>) -> Unit) {
        ApiHelper.doCustomCall(params, object : TypeToken<BookingAnswer<T>>() {}.type) {
            @Suppress("UNCHECKED_CAST")
            onAnswer(it as BookingAnswer<T>)
        }
    }

    /** A Booking Experts reservation is linked to this device's push profile. */
    private fun bookingExperts(action: String, vararg values: Pair<String, String>) =
        params("BookingExperts", action, "push_profile_id" to DeviceProfileHelper.profileId, *values)

    /** A Stratech call carries the guest's session, which login keeps in the preference "SESSION". */
    private fun stratech(action: String, vararg values: Pair<String, String>) =
        params("Stratech", action, "session" to SharedPreferenceHelper.getPreferenceString("SESSION", ""), *values)

    /** Keeps an answered reservation and goes on, or shows the error. */
    private fun keepReservation(answer: BookingAnswer<Reservation>, onSuccess: () -> Unit) {
        val reservation = answer.data
        if (reservation == null) {
            showSnackbar(answer.error.toString(), INFO)
        } else {
            if (reservation.booking_nr != "" && reservation.authorized) CoreDataStorage.bookingExperts = reservation
            onSuccess()
        }
    }

    /** The reservation linked to this device, or null when none is. */
    fun getBooking(onSuccess: (Reservation?) -> Unit) {
        bookingCall<Reservation>(bookingExperts("getBooking")) { onSuccess(it.data) }
    }

    /** Links the reservation with this number and zip code to the device; an authorized one is kept. */
    fun requestBooking(bookingNr: String, zipcode: String, onSuccess: () -> Unit) {
        bookingCall<Reservation>(bookingExperts("requestBooking", "booking_nr" to bookingNr, "zipcode" to zipcode)) {
            keepReservation(it, onSuccess)
        }
    }

    /** Books the reservation's extras: the list is the whole choice, the earlier ones included. */
    fun bookExtras(extras: MutableList<ExtraBookingItem>, onSuccess: () -> Unit) {
        bookingCall<Reservation>(bookingExperts("bookExtras", "extras" to Gson().toJson(extras))) {
            keepReservation(it, onSuccess)
        }
    }

    fun saveLicensePlates(plates: List<String>, onSuccess: () -> Unit) {
        bookingCall<Reservation>(bookingExperts("saveLicensePlates", "license_plates" to Gson().toJson(plates))) {
            keepReservation(it, onSuccess)
        }
    }

    /** An answer without data means the session is gone: it is forgotten. */
    private fun forgetSession(error: String?) {
        SharedPreferenceHelper.savePreferenceString("SESSION", "")
        showSnackbar(error.toString(), INFO)
    }

    /**
     * Logs the guest in at Stratech, keeps the session and the e-mail address (USER_NAME), then loads
     * the guest's bookings and user data.
     */
    fun login(email: String, password: String, statusCallBack: () -> Unit) {
        ApiHelper.login(email, password, "Stratech") {
            SharedPreferenceHelper.savePreferenceString("SESSION", SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.SESSION_TOKEN, ""))
            SharedPreferenceHelper.savePreferenceString("USER_NAME", email)
            getBookings { getUserData(statusCallBack) }
        }
    }

    fun getBookings(onSuccess: () -> Unit) {
        bookingCall<List<Booking>>(stratech("getBookings")) { answer ->
            answer.data?.let { CoreDataStorage.bookingStratech = it } ?: forgetSession(answer.error)
            onSuccess()
        }
    }

    fun getUserData(onSuccess: () -> Unit) {
        bookingCall<UserData>(stratech("getUserData")) { answer ->
            answer.data?.let { CoreDataStorage.user = it } ?: forgetSession(answer.error)
            onSuccess()
        }
    }

    fun getBookingDetail(requestId: String, onSuccess: (DetailedBooking) -> Unit) {
        ApiHelper.doCustomCall(stratech("getBookingDetail", "request_id" to requestId), DetailedBooking::class.java) {
            val answer = it as DetailedBooking
            answer.data?.let(onSuccess) ?: showSnackbar(answer.error.toString(), INFO)
        }
    }

    fun updateGuestList(members: ArrayList<Member>, requestId: String, onSuccess: () -> Unit) {
        ApiHelper.doRegularCall(stratech("updateGuestList", "request_id" to requestId, "members" to Gson().toJson(members))) {
            if (it.error == null) onSuccess() else showSnackbar(it.error!!, INFO)
        }
    }

    fun bookExtrasForStratech(extras: ArrayList<BookExtras>, requestId: String, onSuccess: () -> Unit) {
        ApiHelper.doRegularCall(stratech("bookArticles", "request_id" to requestId, "articles" to Gson().toJson(extras))) {
            if (it.error == null) onSuccess() else showSnackbar(it.error!!, INFO)
        }
    }

    /** Saves the guest's vehicles; the saved list (new ones with their ids) becomes the user's. */
    fun sendVehicles(vehicles: MutableList<Vehicle>, onSuccess: () -> Unit) {
        bookingCall<List<Vehicle>>(stratech("sendVehicles", "vehicles" to Gson().toJson(vehicles))) { answer ->
            val saved = answer.data
            if (saved == null) {
                showSnackbar(answer.error.toString(), INFO)
            } else {
                CoreDataStorage.user?.vehicles = saved
                onSuccess()
            }
        }
    }
    // endregion booking

    // region employee
    // endregion employee

    // region bread
    // endregion bread

    // region rental
    // endregion rental
}

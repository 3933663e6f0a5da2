package com.raltarex.leisure.core.api

import android.util.Base64
import com.alverex.api.ApiHelper
import com.alverex.model.LocalFile
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.showSnackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.EMPLOYEE_ID
import com.raltarex.leisure.core.helper.ProductServiceHelper
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.core.model.AnimationProgramResponse
import com.raltarex.leisure.core.model.BookExtras
import com.raltarex.leisure.core.model.Booking
import com.raltarex.leisure.core.model.BreadServiceResponse
import com.raltarex.leisure.core.model.CheckoutResponse
import com.raltarex.leisure.core.model.DetailedBooking
import com.raltarex.leisure.core.model.Employee
import com.raltarex.leisure.core.model.ExtraBookingItem
import com.raltarex.leisure.core.model.HomeResponse
import com.raltarex.leisure.core.model.Member
import com.raltarex.leisure.core.model.NameRegisterObject
import com.raltarex.leisure.core.model.News
import com.raltarex.leisure.core.model.NotificationResponse
import com.raltarex.leisure.core.model.PaymentUrlResponse
import com.raltarex.leisure.core.model.ProductOrderRequest
import com.raltarex.leisure.core.model.ProductResponse
import com.raltarex.leisure.core.model.Regulation
import com.raltarex.leisure.core.model.RentalConfiguration
import com.raltarex.leisure.core.model.RentalOption
import com.raltarex.leisure.core.model.RentalOrderOverviewItem
import com.raltarex.leisure.core.model.RentalOrderToSend
import com.raltarex.leisure.core.model.RentalProduct
import com.raltarex.leisure.core.model.Reservation
import com.raltarex.leisure.core.model.TaskRequestModel
import com.raltarex.leisure.core.model.TaskResponse
import com.raltarex.leisure.core.model.Toolbox
import com.raltarex.leisure.core.model.ToolboxToSend
import com.raltarex.leisure.core.model.UserData
import com.raltarex.leisure.core.model.Vehicle

/**
 * The app's calls to the backend's api endpoint: each posts a module and an action (with its
 * parameters) through ApiHelper and keeps the answer in CoreDataStorage or hands it to the caller.
 */
object CoreApi {
    private fun params(module: String, action: String, vararg values: Pair<String, String>) =
        hashMapOf("module" to module, "action" to action, *values)

    /** The answer of a call: its data, or else the error to show. */
    private class Answer<T> {
        var data: T? = null
        var error: String? = null
    }

    /** Posts the call and hands over its answer, whose data is read as T. */
    private inline fun <reified T> answerCall(params: HashMap<String, String>, crossinline onAnswer: (Answer<T>) -> Unit) {
        ApiHelper.doCustomCall(params, object : TypeToken<Answer<T>>() {}.type) {
            @Suppress("UNCHECKED_CAST")
            onAnswer(it as Answer<T>)
        }
    }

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
    /** Loads the news overview into CoreDataStorage.news. */
    fun getAllNews(onSuccess: () -> Unit) {
        ApiHelper.doCustomCall(params("News", "getAllNews"), object : TypeToken<List<News>>() {}.type) {
            @Suppress("UNCHECKED_CAST")
            CoreDataStorage.news = it as List<News>
            onSuccess()
        }
    }
    // endregion home

    // region booking
    /** A Booking Experts reservation is linked to this device's push profile. */
    private fun bookingExperts(action: String, vararg values: Pair<String, String>) =
        params("BookingExperts", action, "push_profile_id" to DeviceProfileHelper.profileId, *values)

    /** A Stratech call carries the guest's session, which login keeps in the preference "SESSION". */
    private fun stratech(action: String, vararg values: Pair<String, String>) =
        params("Stratech", action, "session" to SharedPreferenceHelper.getPreferenceString("SESSION", ""), *values)

    /** Keeps an answered reservation and goes on, or shows the error. */
    private fun keepReservation(answer: Answer<Reservation>, onSuccess: () -> Unit) {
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
        answerCall<Reservation>(bookingExperts("getBooking")) { onSuccess(it.data) }
    }

    /** Links the reservation with this number and zip code to the device; an authorized one is kept. */
    fun requestBooking(bookingNr: String, zipcode: String, onSuccess: () -> Unit) {
        answerCall<Reservation>(bookingExperts("requestBooking", "booking_nr" to bookingNr, "zipcode" to zipcode)) {
            keepReservation(it, onSuccess)
        }
    }

    /** Books the reservation's extras: the list is the whole choice, the earlier ones included. */
    fun bookExtras(extras: MutableList<ExtraBookingItem>, onSuccess: () -> Unit) {
        answerCall<Reservation>(bookingExperts("bookExtras", "extras" to Gson().toJson(extras))) {
            keepReservation(it, onSuccess)
        }
    }

    fun saveLicensePlates(plates: List<String>, onSuccess: () -> Unit) {
        answerCall<Reservation>(bookingExperts("saveLicensePlates", "license_plates" to Gson().toJson(plates))) {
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
        answerCall<List<Booking>>(stratech("getBookings")) { answer ->
            answer.data?.let { CoreDataStorage.bookingStratech = it } ?: forgetSession(answer.error)
            onSuccess()
        }
    }

    fun getUserData(onSuccess: () -> Unit) {
        answerCall<UserData>(stratech("getUserData")) { answer ->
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
        answerCall<List<Vehicle>>(stratech("sendVehicles", "vehicles" to Gson().toJson(vehicles))) { answer ->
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
    /** Posts an employee call (the session tells who asks) and hands over its data; an error shows as a snackbar. */
    private inline fun <reified T> employeeCall(params: HashMap<String, String>, crossinline onAnswer: (T?) -> Unit) {
        answerCall<T>(params) { answer ->
            answer.error?.let { error -> showSnackbar(error, INFO) }
            onAnswer(answer.data)
        }
    }

    /** Logs in with phone and PIN (ApiHelper keeps the session), keeps the employee's id and loads the employee. */
    fun employeeLogin(phone: String, pin: String, onSuccess: () -> Unit) {
        ApiHelper.login(phone, pin, "Employee") { userId ->
            SharedPreferenceHelper.savePreferenceString(EMPLOYEE_ID, userId)
            getEmployee(onSuccess)
        }
    }

    /** The logged-in employee (archived or not) into CoreDataStorage.employee. */
    fun getEmployee(onSuccess: () -> Unit) {
        employeeCall<Employee>(params("Employee", "getEmployee", "employee_id" to SharedPreferenceHelper.getPreferenceString(EMPLOYEE_ID, ""))) {
            if (it != null) {
                CoreDataStorage.employee = it
                onSuccess()
            }
        }
    }

    fun getAllEmployees(onSuccess: () -> Unit) {
        employeeCall<List<Employee>>(params("Employee", "getAllEmployees")) {
            if (it != null) CoreDataStorage.employees = it
            onSuccess()
        }
    }

    /** The toolboxes, each with the employee's own answers. */
    fun getAllToolbox(onSuccess: () -> Unit) {
        employeeCall<List<Toolbox>>(params("Toolbox", "getAllToolbox")) {
            if (it != null) CoreDataStorage.toolbox = it
            onSuccess()
        }
    }

    /** Sends the quiz answers, then reloads the toolboxes so the result shows. */
    fun sendToolboxResult(postToolbox: ToolboxToSend, onSuccess: () -> Unit) {
        ApiHelper.doRegularCall(params("Toolbox", "sendToolboxResult", "result" to Gson().toJson(postToolbox))) {
            if (it.error != null) showSnackbar(it.error!!, INFO) else getAllToolbox(onSuccess)
        }
    }

    /** The employee's messages with their read state; badgeCount is the number unread. */
    fun getAllMessages(onSuccess: () -> Unit) {
        ApiHelper.doCustomCall(params("Message", "getAllMessages"), NotificationResponse::class.java) {
            val response = it as NotificationResponse
            if (response.error != null) showSnackbar(response.error!!, INFO)
            else CoreDataStorage.notificationResponse = response.data ?: response
            onSuccess()
        }
    }

    fun readNotification(id: String, onSuccess: () -> Unit = {}) {
        ApiHelper.doRegularCall(params("Message", "readMessage", "message_id" to id)) { onSuccess() }
    }

    fun getAllRegulations(onSuccess: () -> Unit) {
        employeeCall<List<Regulation>>(params("Regulation", "getAllRegulations")) {
            if (it != null) CoreDataStorage.regulation = it
            onSuccess()
        }
    }

    /** This device's tasks and the categories a new one can have. */
    fun getAllTasks(onSuccess: () -> Unit) {
        ApiHelper.doCustomCall(params("Task", "getAllTasks", "push_profile" to DeviceProfileHelper.profileId), TaskResponse::class.java) {
            CoreDataStorage.taskResponse = it as TaskResponse
            onSuccess()
        }
    }

    /** Sends a new task with its photos (as base64 JPEG). */
    fun sendTask(task: TaskRequestModel, images: List<LocalFile>, onSuccess: () -> Unit) {
        val photos = images.map { Base64.encodeToString(it.data, Base64.NO_WRAP) }
        ApiHelper.doRegularCall(params("Task", "sendTask", "task" to Gson().toJson(task), "images" to Gson().toJson(photos))) {
            if (it.error != null) showSnackbar(it.error!!, INFO) else onSuccess()
        }
    }
    // endregion employee

    // region bread
    /** Posts the call and hands on the answer's data; an error answer shows its message instead. */
    private fun orderCall(params: HashMap<String, String>, onData: (JsonElement) -> Unit) =
        answerCall<JsonElement>(params) { answer -> answer.data?.let(onData) ?: showSnackbar(answer.error.toString(), INFO) }

    /**
     * Loads the bread service for the active booking's stay into CoreDataStorage, then hands on
     * null, or the backend's message when the service cannot be ordered.
     */
    fun getSandwichResponse(onResult: (String?) -> Unit) {
        val booking = BreadServiceHelper.activeBooking
        answerCall<BreadServiceResponse>(params("BreadService", "getBreadService", "reservation_id" to (booking?.id ?: ""),
            "from" to (booking?.from ?: ""), "till" to (booking?.till ?: ""))) { answer ->
            answer.data?.let { CoreDataStorage.breadServiceResponse = it }
            onResult(answer.error)
        }
    }

    /** Makes a checkout (payment link) of the amount for an order of the module (BreadService, ProductOrder). */
    fun getCheckoutUrl(module: String, amount: String, onSuccess: (CheckoutResponse) -> Unit) =
        orderCall(params(module, "getCheckoutUrl", "amount" to amount)) { onSuccess(Gson().fromJson(it, CheckoutResponse::class.java)) }

    fun sendSandwichRequest(request: ProductOrderRequest, onSuccess: () -> Unit) =
        orderCall(params("BreadService", "placeOrder", "order" to Gson().toJson(request))) { onSuccess() }

    /** Loads the shop (categories, products and the active booking's order history) into CoreDataStorage. */
    fun getAllProducts(onSuccess: () -> Unit) =
        orderCall(params("ProductOrder", "getProducts", "reservation_id" to (ProductServiceHelper.activeBooking?.id ?: ""))) {
            CoreDataStorage.productResponse = Gson().fromJson(it, ProductResponse::class.java)
            onSuccess()
        }

    fun sendProductOrder(request: ProductOrderRequest, onSuccess: () -> Unit) =
        orderCall(params("ProductOrder", "placeOrder", "order" to Gson().toJson(request))) { onSuccess() }
    // endregion bread

    // region rental
    /** Posts the call and hands on the answer's data read as T, or null when the backend answered an error. */
    private inline fun <reified T> dataCall(params: HashMap<String, String>, crossinline onData: (T?) -> Unit) =
        answerCall<T>(params) { onData(it.data) }

    fun getRentalConfiguration(onSuccess: (RentalConfiguration) -> Unit) =
        dataCall<RentalConfiguration>(params("Rental", "getConfiguration")) { it?.let(onSuccess) }

    /** The category's products with the number still free in the period (times in seconds). */
    fun getRentalProducts(categoryId: String, startTime: Long, endTime: Long, onSuccess: (List<RentalProduct>) -> Unit) =
        dataCall<List<RentalProduct>>(params("Rental", "getProducts", "category" to categoryId,
            "period_start_ts" to startTime.toString(), "period_end_ts" to endTime.toString())) { it?.let(onSuccess) }

    fun getOptionsForRentalProducts(productIds: List<String>, categoryId: String, startTime: Long, endTime: Long, onSuccess: (List<RentalOption>) -> Unit) =
        dataCall<List<RentalOption>>(params("Rental", "getOptions", "products" to Gson().toJson(productIds), "category" to categoryId,
            "period_start_ts" to startTime.toString(), "period_end_ts" to endTime.toString())) { it?.let(onSuccess) }

    /** Places the order with the chosen payment method; null when the backend refuses it. */
    fun placeRentalOrder(rentalOrder: RentalOrderToSend, onSuccess: (PaymentUrlResponse?) -> Unit) =
        dataCall<PaymentUrlResponse>(params("Rental", "placeOrder", "order" to Gson().toJson(rentalOrder),
            "payment_method" to (RentalHelper.selectedPaymentMethod?.name ?: ""))) { onSuccess(it) }

    fun getRentalHistory(onSuccess: (List<RentalOrderOverviewItem>) -> Unit) =
        dataCall<List<RentalOrderOverviewItem>>(params("Rental", "getHistory", "push_profile" to DeviceProfileHelper.profileId)) { it?.let(onSuccess) }

    /** The status of a checkout made for the given type (RentalOrder, AnimationProgram, BreadService): pending (unpaid), paid or cancelled. */
    fun getCheckoutStatus(id: String, type: String, onSuccess: (String) -> Unit) =
        dataCall<Map<String, String>>(params("Checkout", "getStatus", "id" to id, "type" to type)) { it?.get("status")?.let(onSuccess) }

    /** Loads the programme of the selected week (the first week when none is selected); onSuccess runs also when it fails. */
    fun getAllAnimationProgram(onSuccess: () -> Unit) =
        dataCall<AnimationProgramResponse>(params("AnimationProgram", "getAll", "week" to (CoreDataStorage.selectedWeekFilter?.value ?: ""),
            "push_profile" to DeviceProfileHelper.profileId)) {
            it?.let { CoreDataStorage.animationProgram = it }
            onSuccess()
        }

    fun getRegistrationStateForProgram(programId: String, onSuccess: (Boolean) -> Unit) =
        dataCall<Map<String, Boolean>>(params("AnimationProgram", "getRegistrationState", "program_id" to programId)) { it?.get("closed")?.let(onSuccess) }

    fun getSpotsLeft(programId: String, runTimeID: String, registrationDate: String, departureTimeId: String, onSuccess: (Int) -> Unit) =
        dataCall<Map<String, Int>>(params("AnimationProgram", "getSpotsLeft", "program_id" to programId, "runTimeID" to runTimeID,
            "registrationDate" to registrationDate, "departure_time" to departureTimeId, "push_profile" to DeviceProfileHelper.profileId)) {
            it?.get("spots_left")?.let(onSuccess)
        }

    /** Stores a paid registration and makes its checkout. */
    fun getPaymentUrl(persons: String, amount: String, campId: String, date: String, reference: String, runTimeID: String, registrationDate: String,
                      phone: String, email: String, departureTimeId: String, names: List<NameRegisterObject>, onSuccess: (CheckoutResponse) -> Unit) =
        dataCall<CheckoutResponse>(params("AnimationProgram", "getPaymentUrl", "persons" to persons, "amount" to amount, "camp_id" to campId,
            "date" to date, "reference" to reference, "runTimeID" to runTimeID, "registrationDate" to registrationDate, "phone" to phone,
            "email" to email, "departure_time" to departureTimeId, "names" to Gson().toJson(names), "push_profile" to DeviceProfileHelper.profileId)) {
            it?.let(onSuccess)
        }

    /** Stores a free registration. */
    fun registerForAnimation(runTimeID: String, registrationDate: String, campID: String, phone: String, email: String, departureTimeId: String,
                             names: List<NameRegisterObject>, onSuccess: () -> Unit) =
        dataCall<Map<String, Any>>(params("AnimationProgram", "register", "runTimeID" to runTimeID, "registrationDate" to registrationDate,
            "camp_id" to campID, "phone" to phone, "email" to email, "departure_time" to departureTimeId, "names" to Gson().toJson(names),
            "push_profile" to DeviceProfileHelper.profileId)) { if (it != null) onSuccess() }
    // endregion rental
}

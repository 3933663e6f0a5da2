package com.raltarex.leisure.core.api

import com.alverex.api.ApiHelper
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.showSnackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.ProductServiceHelper
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.core.model.AnimationProgramResponse
import com.raltarex.leisure.core.model.BreadServiceResponse
import com.raltarex.leisure.core.model.CheckoutResponse
import com.raltarex.leisure.core.model.HomeResponse
import com.raltarex.leisure.core.model.NameRegisterObject
import com.raltarex.leisure.core.model.PaymentUrlResponse
import com.raltarex.leisure.core.model.ProductOrderRequest
import com.raltarex.leisure.core.model.ProductResponse
import com.raltarex.leisure.core.model.RentalConfiguration
import com.raltarex.leisure.core.model.RentalOption
import com.raltarex.leisure.core.model.RentalOrderOverviewItem
import com.raltarex.leisure.core.model.RentalOrderToSend
import com.raltarex.leisure.core.model.RentalProduct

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
    // endregion booking

    // region employee
    // endregion employee

    // region bread
    /** Posts the call and hands on the answer's data; an error answer shows its message instead. */
    private fun orderCall(params: HashMap<String, String>, onData: (JsonElement) -> Unit) =
        ApiHelper.doCustomCall(params, JsonObject::class.java) {
            val answer = it as JsonObject
            answer.get("data")?.let(onData) ?: showSnackbar(answer.get("error")?.asString.toString(), INFO)
        }

    /**
     * Loads the bread service for the active booking's stay into CoreDataStorage, then hands on
     * null, or the backend's message when the service cannot be ordered.
     */
    fun getSandwichResponse(onResult: (String?) -> Unit) {
        val booking = BreadServiceHelper.activeBooking
        ApiHelper.doCustomCall(params("BreadService", "getBreadService", "reservation_id" to (booking?.id ?: ""),
            "from" to (booking?.from ?: ""), "till" to (booking?.till ?: "")), JsonObject::class.java) {
            val answer = it as JsonObject
            answer.get("data")?.let { data -> CoreDataStorage.breadServiceResponse = Gson().fromJson(data, BreadServiceResponse::class.java) }
            onResult(answer.get("error")?.asString)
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
    private inline fun <reified T> dataCall(params: HashMap<String, String>, crossinline onData: (T?) -> Unit) {
        ApiHelper.doCustomCall(params, JsonObject::class.java) {
            val data = (it as JsonObject).get("data")
            onData(if (data == null || data.isJsonNull) null else Gson().fromJson<T>(data, object : TypeToken<T>() {}.type))
        }
    }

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

    /** The status of a checkout made for the given type (RentalOrder, AnimationProgram, BreadService): open, pending, paid or cancelled. */
    fun getCheckoutStatus(id: String, type: String, onSuccess: (String) -> Unit) =
        dataCall<Map<String, String>>(params("Checkout", "getStatus", "id" to id, "type" to type)) { it?.get("status")?.let(onSuccess) }

    /** Loads the programme of the selected week (the first week when none is selected); onSuccess runs also when it fails. */
    fun getAllAnimationProgram(onSuccess: () -> Unit) =
        dataCall<AnimationProgramResponse>(params("AnimationProgram", "getAll", "week" to (CoreDataStorage.selectedWeekFilter?.value ?: ""),
            "push_profile" to DeviceProfileHelper.profileId)) {
            it?.let { CoreDataStorage.animationProgram = it }
            onSuccess()
        }

    fun getRegistationStateForProgram(programId: String, onSuccess: (Boolean) -> Unit) =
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

/*
 * Holds one rental checkout as process-wide mutable state: the loaded catalog, the chosen category
 * and payment method, the rental time range, the customer, two carts (products and options), a
 * list of wizard activities and the last checkout response. startRental empties the carts, the
 * wizard list and the checkout data, but leaves the catalog, category, times and customer in
 * place. Cart methods find an entry, step or set its amount within the item's available_items, and
 * drop an entry when its amount would fall below one. Requests beyond the limit leave the cart
 * unchanged and show the translated limit snackbar.
 */
package com.raltarex.leisure.core.helper

import com.raltarex.leisure.core.model.PaymentUrlResponse
import com.raltarex.leisure.core.model.RentalConfiguration
import com.raltarex.leisure.core.model.RentalOption
import com.raltarex.leisure.core.model.RentalOrderToSend
import com.raltarex.leisure.core.model.RentalProduct
import com.raltarex.leisure.core.model.RentalProductToSend
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.showSnackbar

object RentalHelper {
    /**
     * Catalog lists filled from outside; startRental does not clear them.
     */
    var options: List<RentalOption> = listOf()
    var products: List<RentalProduct> = listOf()
    var selectedCategory: RentalConfiguration.Category? = null
    var selectedPaymentMethod: RentalConfiguration.PaymentMethod? = null

    /**
     * Both times start at 0 and are not reset by startRental.
     */
    var startTime: Long = 0
    var endTime: Long = 0

    var customer: RentalOrderToSend.Customer = RentalOrderToSend.Customer()
    var cartProducts: MutableList<RentalProductToSend> = mutableListOf()
    var cartOptions: MutableList<RentalProductToSend> = mutableListOf()
    /**
     * Activities of the rental flow, emptied whenever a new rental starts.
     */
    var wizard: MutableList<ApplicationActivity> = mutableListOf()
    var checkoutResponse: PaymentUrlResponse? = null

    /**
     * Resets only per-order data, so customer details and the chosen category and time range carry
     * over into the next rental.
     */
    fun startRental(){
        wizard.clear()
        cartProducts.clear()
        cartOptions.clear()
        checkoutResponse = null
        selectedPaymentMethod = null
    }

    /**
     * Option entries are keyed by id and localId together, so the same option can sit in the cart
     * several times under different localIds. With available_items = 3 and amount = 3, a further
     * call leaves the amount at 3 and shows the snackbar.
     */
    fun addOptionQuantity(option: RentalOption.Option, localId: String){
        val savedOption = cartOptions.find { it.id == option.id && it.localId == localId }

        if (savedOption != null) {
            if (savedOption.amount < option.available_items) {
                savedOption.amount += 1
            }else{
                // "{NUMBER}" is replaced with a leading space and the limit, so 3 yields " 3".
                showSnackbar(LanguageHelper.translations["rental_limited_quantity_snackbar"].toString().replace("{NUMBER}", " ${option.available_items}"), INFO)
            }
        }else{
            // A new entry starts at amount 1, and options always carry a null deposit.
            if (option.available_items != 0){
                cartOptions.add(RentalProductToSend(
                    id = option.id,
                    name = option.name,
                    amount = 1,
                    price = option.unit_price,
                    deposit = null,
                    productImage = option.image.firstOrNull(),
                    localId = localId,
                    availableQuantity = option.available_items
                ))
            }else{
                showSnackbar(LanguageHelper.translations["rental_limited_quantity_snackbar"].toString().replace("{NUMBER}", " ${option.available_items}"), INFO)
            }
        }
    }

    /**
     * Does nothing if the entry is absent; at amount 1 the entry is removed rather than kept at 0.
     */
    fun removeOptionQuantity(option: RentalOption.Option, localId: String){
        val savedOption = cartOptions.find { it.id == option.id && it.localId == localId }

        if (savedOption != null) {
            if (savedOption.amount == 1) {
                cartOptions.remove(savedOption)
            }else{
                savedOption.amount -= 1
            }
        }
    }

    /**
     * Product entries are matched on id alone, and unlike options they get no localId or
     * availableQuantity.
     */
    fun addQuantity(product: RentalProduct){
        val savedProduct = cartProducts.find { it.id == product._id }

        if (savedProduct != null) {
            if (savedProduct.amount < product.available_items) {
                savedProduct.amount += 1
            }else{
                showSnackbar(LanguageHelper.translations["rental_limited_quantity_snackbar"].toString().replace("{NUMBER}", " ${product.available_items}"), INFO)
            }
        }else{
            if (product.available_items != 0){
                cartProducts.add(RentalProductToSend(
                    id = product._id,
                    name = product.name.string,
                    amount = 1,
                    price = product.unit_price,
                    deposit = product.deposit.double,
                    productImage =  product.overview_image.stringarray.firstOrNull()
                ))
            }else{
                showSnackbar(LanguageHelper.translations["rental_limited_quantity_snackbar"].toString().replace("{NUMBER}", " ${product.available_items}"), INFO)
            }
        }
    }

    /**
     * Sets the amount to quantity outright instead of stepping by one. A new entry starts at
     * quantity. A quantity above the available items is refused with the snackbar.
     */
    fun saveQuantity(product: RentalProduct, quantity: Int){
        // Uses the same id-only lookup as addQuantity.
        val savedProduct = cartProducts.find { it.id == product._id }

        if (savedProduct != null) {
            // The limit is inclusive: with available_items = 5, quantity 5 is stored and 6 shows
            // the snackbar.
            if (quantity <= product.available_items) {
                savedProduct.amount = quantity
            }else{
                showSnackbar(LanguageHelper.translations["rental_limited_quantity_snackbar"].toString().replace("{NUMBER}", " ${product.available_items}"), INFO)
            }
        }else{
            if (quantity <= product.available_items){
                cartProducts.add(RentalProductToSend(
                    id = product._id,
                    name = product.name.string,
                    amount = quantity,
                    price = product.unit_price,
                    deposit = product.deposit.double,
                    productImage =  product.overview_image.stringarray.firstOrNull()
                ))
            }else{
                showSnackbar(LanguageHelper.translations["rental_limited_quantity_snackbar"].toString().replace("{NUMBER}", " ${product.available_items}"), INFO)
            }
        }
    }

    /**
     * Mirrors removeOptionQuantity for product entries: absent does nothing, amount 1 removes the
     * entry, otherwise the amount drops by one.
     */
    fun removeQuantity(product: RentalProduct){
        val savedProduct = cartProducts.find { it.id == product._id }

        if (savedProduct != null) {
            if (savedProduct.amount == 1) {
                cartProducts.remove(savedProduct)
            }else{
                savedProduct.amount -= 1
            }
        }
    }
}

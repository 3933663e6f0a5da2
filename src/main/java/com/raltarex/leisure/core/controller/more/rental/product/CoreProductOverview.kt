/*
 * Lists the products of the selected rental category for the chosen period, shows cart totals and
 * moves on in the rental flow. defaultOnCreate sets up the toolbar title, the start and end day
 * labels and the continue button. The product list and totals are built in defaultOnResume, so
 * they are rebuilt with fresh cart amounts each time the screen returns, for example from the
 * detail screen. The product adapter calls setupTotalAmount after each amount change. The screen
 * is added to RentalHelper.wizard when it moves on and is removed in defaultOnDestroy.
 */
package com.raltarex.leisure.core.controller.more.rental.product

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.flavor.controller.more.rental.UserDataScreen
import com.raltarex.leisure.flavor.controller.more.rental.option.OptionsOverview
import com.raltarex.leisure.flavor.controller.more.rental.product.ProductAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.showSnackbar
import com.alverex.wemalibrary.statusBarHeight
import com.alverex.wemalibrary.toPrice

import java.text.SimpleDateFormat
import java.util.Calendar

abstract class CoreProductOverview : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.rental_product_overview_screen)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)

        findViewById<View>(R.id.toolbar).setPadding(0, statusBarHeight,0,0)
        // RentalHelper.selectedCategory must be set before this screen is created. Its name
        // replaces the {CATEGORY_NAME} placeholder in the translated title.
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["rental_select_item_nav_label"].toString().replace("{CATEGORY_NAME}", RentalHelper.selectedCategory!!.name.string)

        showBackButton()

        // start and end times are stored in seconds
        val startCal = Calendar.getInstance()
        startCal.timeInMillis = RentalHelper.startTime * 1000
        // Each date gets a short weekday label and a label with the day and the full month name,
        // both formatted in the device's default locale.
        findViewById<TextView>(R.id.textView30).text = SimpleDateFormat("EEE").format(startCal.time)
        findViewById<TextView>(R.id.textView31).text = SimpleDateFormat("dd MMMM").format(startCal.time)

        val endCal = Calendar.getInstance()
        endCal.timeInMillis = RentalHelper.endTime * 1000
        findViewById<TextView>(R.id.textView33).text = SimpleDateFormat("EEE").format(endCal.time)
        findViewById<TextView>(R.id.textView32).text = SimpleDateFormat("dd MMMM").format(endCal.time)

        findViewById<TranslatableTextView>(R.id.textView28).setOnClickListener {
            // Continuing needs at least one cart product; otherwise only a snackbar is shown.
            if (RentalHelper.cartProducts.isNotEmpty()) {
                DialogHelper.showProgressDialog()
                // The options are fetched for the ids of the cart products, the category id and
                // the rental period. The progress dialog stays up until this callback runs.
                CoreApi.getOptionsForRentalProducts(RentalHelper.cartProducts.map { product -> product.id }, RentalHelper.selectedCategory!!._id, RentalHelper.startTime, RentalHelper.endTime) {
                    RentalHelper.options = it
                    DialogHelper.hideProgressDialog()

                    RentalHelper.wizard.add(this)

                    // With options the flow goes to the options screen; with none it skips
                    // straight to the user data screen.
                    if (it.isNotEmpty()) {
                        startActivity(Intent(globalContext, OptionsOverview::class.java))
                    } else {
                        startActivity(Intent(globalContext, UserDataScreen::class.java))
                    }
                }
            } else {
                showSnackbar(LanguageHelper.translations["rental_add_product_snackbar"].toString(), INFO)
            }
        }
    }

    private fun setupList() {
        // An empty product list shows the placeholder instead of getting a layout manager and an
        // adapter.
        if (RentalHelper.products.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.product_list).layoutManager = GridLayoutManager(globalContext, 2)
            findViewById<RecyclerView>(R.id.product_list).adapter = ProductAdapter(this)
        } else {
            findViewById<TranslatableTextView>(R.id.placeholder).visibility = View.VISIBLE
        }
    }

    /**
     * Worked example: two cart items each with amount 2, unit price 10.0 and deposit 5.0, plus one
     * item with amount 1, unit price 4.0 and no deposit, give a subtotal of 44.0, a deposit of
     * 20.0 and a total of 64.0.
     */
    fun setupTotalAmount() {
        var subTotal = 0.0
        var depositTotal = 0.0
        RentalHelper.cartProducts.forEach {
            subTotal += it.amount * it.unit_price
            // products without a deposit add nothing to the deposit total
            depositTotal += it.amount * (it.deposit ?: return@forEach)
        }

        findViewById<TextView>(R.id.subtotal_label).text = subTotal.toPrice()
        findViewById<TextView>(R.id.deposit_label).text = depositTotal.toPrice()
        findViewById<TextView>(R.id.total_label).text = (subTotal + depositTotal).toPrice()
    }

    fun defaultOnResume() {
        setupList()
        setupTotalAmount()
    }

    fun defaultOnDestroy() {
        // This pairs with the add in the continue callback, so the finished screen is no longer
        // kept in the wizard list.
        RentalHelper.wizard.remove(this)
    }
}

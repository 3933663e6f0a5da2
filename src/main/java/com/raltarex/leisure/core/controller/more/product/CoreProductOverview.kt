/*
 * Drives the product ordering screen. defaultOnCreate resets ProductServiceHelper, adds this
 * activity to its wizard and sets the active booking from stored data. It then loads all products;
 * in the callback the first category is marked selected and the category strip and product grid
 * are built. The grid shows only products whose category matches the selected category in
 * CoreDataStorage.productResponse. The cart is ProductServiceHelper.products, and setupTotalAmount
 * recomputes totalPrice from it on create, after loading and on resume. defaultOnCreate and
 * defaultOnResume are plain methods, not lifecycle overrides, so they run only when called.
 */
package com.raltarex.leisure.core.controller.more.product

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.ProductServiceHelper
import com.raltarex.leisure.core.helper.STRATECH
import com.raltarex.leisure.flavor.controller.more.product.CategoryAdapter
import com.raltarex.leisure.flavor.controller.more.product.OrderOverviewScreen
import com.raltarex.leisure.flavor.controller.more.product.ProductAdapter
import com.raltarex.leisure.flavor.controller.more.product.history.HistoryScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

abstract class CoreProductOverview : ApplicationActivity() {

    /**
     * Sum of amount times price over the cart. setupTotalAmount recomputes it from scratch, and it
     * stays 0.0 for an empty cart.
     */
    var totalPrice = 0.0

    fun defaultOnCreate() {
        setContentView(R.layout.product_overview)
        ProductServiceHelper.startOver()
        ProductServiceHelper.wizard.add(this)

        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["product_order_nav_label"].toString()
        showBackButton()

        findViewById<ImageView>(R.id.history_btn).setOnClickListener {
            globalContext.startActivity(Intent(globalContext, HistoryScreen::class.java))
        }

        // Shows a total from the cart as it stands before products arrive. The callback computes
        // it again once lines for products no longer offered are dropped.
        setupTotalAmount()

        // The booking is set from stored data before the product request starts, not inside its
        // callback.
        findActiveBooking()
        // The dialog stays up until the getAllProducts callback hides it.
        DialogHelper.showProgressDialog()
        CoreApi.getAllProducts {
            DialogHelper.hideProgressDialog()
            // Cart lines of products the shop no longer offers are dropped, so the cart, its total and
            // the order overview hold only loaded products.
            ProductServiceHelper.products.removeAll { send -> CoreDataStorage.productResponse.product.none { it._id == send.id } }
            setupTotalAmount()
            // The guard keeps an empty category list from being indexed. In that case nothing is
            // marked, and setupProductList gets a null category.
            if (CoreDataStorage.productResponse.category.isNotEmpty()) {
                // Only the first category is marked here. Flags set earlier on other categories
                // are not cleared, and setupProductList uses the first flagged one it finds.
                CoreDataStorage.productResponse.category[0].selected = true
            }
            setupCategoryList()
            setupProductList()
        }

        // The button opens the order overview without any check on the cart's contents.
        findViewById<TranslatableButton>(R.id.next_btn).setOnClickListener {
            globalContext.startActivity(Intent(globalContext, OrderOverviewScreen::class.java))
        }
    }

    // Takes the stored booking of the configured booking environment as the active booking
    private fun findActiveBooking() {
        // The environment comes from a string resource. If it equals STRATECH, the first stored
        // Stratech booking is used; otherwise the bookingExperts record is used.
        if (getString(R.string.booking_enviroment) == STRATECH) {
            // With no Stratech bookings, firstOrNull gives null and activeBooking keeps its
            // previous value. A null bookingExperts record has the same effect.
            CoreDataStorage.bookingStratech.firstOrNull()?.apply {
                // The guest name comes from the USER_NAME preference, with an empty string when it
                // is unset.
                ProductServiceHelper.activeBooking = BreadServiceHelper.TempBooking(
                    reservation_id,
                    stay_from,
                    stay_till,
                    SharedPreferenceHelper.getPreferenceString("USER_NAME", "")
                )
            }
        } else {
            CoreDataStorage.bookingExperts?.apply {
                ProductServiceHelper.activeBooking = BreadServiceHelper.TempBooking(
                    booking_nr,
                    date_of_arrival,
                    date_of_departure,
                    SharedPreferenceHelper.getPreferenceString("USER_NAME", "")
                )
            }
        }

    }

    private fun setupCategoryList() {
        findViewById<RecyclerView>(R.id.category_list).layoutManager =
            LinearLayoutManager(globalContext, RecyclerView.HORIZONTAL, false)
        // The adapter receives this activity rather than a list, so it works against the activity
        // and the shared stored response.
        findViewById<RecyclerView>(R.id.category_list).adapter = CategoryAdapter(this)
    }

    fun setupProductList() {
        // Takes the first category flagged selected. With none, category is null, and each
        // product's category string is compared against null.
        val category = CoreDataStorage.productResponse.category.firstOrNull { it.selected }
        // Each call builds a new two-column layout and adapter, so the grid always reflects the
        // current selection flags.
        findViewById<RecyclerView>(R.id.product_list).layoutManager = GridLayoutManager(globalContext, 2)
        findViewById<RecyclerView>(R.id.product_list).adapter =
            ProductAdapter(CoreDataStorage.productResponse.product.filter { it.category.string == category?._id }, this)
    }

    /**
     * Amounts changed on the order overview show again when the guest comes back.
     */
    fun defaultOnResume() {
        // Only the product grid is redrawn; the category strip is left as it is.
        findViewById<RecyclerView>(R.id.product_list).adapter?.notifyDataSetChanged()
        setupTotalAmount()
    }

    fun setupTotalAmount() {
        totalPrice = 0.0
        for (send in ProductServiceHelper.products) {
            // Example: a line with amount 3 and price 1.5 adds 4.5, so two such lines give a total
            // of 9.0.
            totalPrice += send.amount * send.price.toDouble()
        }
        findViewById<TextView>(R.id.total_price).text =
            LanguageHelper.translations["product_totalprice_tax_label"].toString().replace("{PRICE}", totalPrice.toPrice())
    }

}

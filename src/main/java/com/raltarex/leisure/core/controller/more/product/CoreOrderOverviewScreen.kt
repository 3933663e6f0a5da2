package com.raltarex.leisure.core.controller.more.product

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.ProductServiceHelper
import com.raltarex.leisure.core.model.ProductOrderRequest
import com.raltarex.leisure.flavor.controller.more.product.OrderOverviewProductAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

/**
 * Second step of a product order: the cart with its amounts and total. Next makes a checkout for
 * the total, sends the order with it and opens the checkout's payment link; the payment's return
 * link opens ProductOrderCompletionScreen.
 */
abstract class CoreOrderOverviewScreen : ApplicationActivity() {
    var totalPrice = 0.0

    fun defaultOnCreate() {
        setContentView(R.layout.bread_service_order_overview)
        ProductServiceHelper.wizard.add(this)

        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["product_overview_nav_label"].toString()
        showBackButton()

        findViewById<RecyclerView>(R.id.product_list).layoutManager = LinearLayoutManager(globalContext)
        findViewById<RecyclerView>(R.id.product_list).adapter = OrderOverviewProductAdapter(ProductServiceHelper.products)
        calculateTotalPrice()

        findViewById<TranslatableButton>(R.id.next_btn).setOnClickListener {
            sendOrder()
        }
    }

    fun calculateTotalPrice() {
        totalPrice = 0.0
        for (send in ProductServiceHelper.products) {
            totalPrice += send.amount * send.price.toDouble()
        }
        // Rounded to cents, so the binary error of the sum (3 × 1.20 gives 3.5999999999999996) is not sent.
        totalPrice = Math.round(totalPrice * 100) / 100.0
        findViewById<TextView>(R.id.total_price).text =
            LanguageHelper.translations["product_totalprice_tax_label"].toString().replace("{PRICE}", totalPrice.toPrice())
    }

    private fun sendOrder() {
        // Lines set to 0 here stay in the cart but are not ordered; with none left nothing is sent.
        val products = ProductServiceHelper.products.filter { it.amount > 0 }
        if (products.isEmpty()) return

        DialogHelper.showProgressDialog()
        CoreApi.getCheckoutUrl("ProductOrder", totalPrice.toString()) { checkout ->
            ProductServiceHelper.checkoutResponse = checkout
            val request = ProductOrderRequest().apply {
                reservation_id = ProductServiceHelper.activeBooking?.id ?: ""
                customer_email = ProductServiceHelper.activeBooking?.email ?: ""
                total_price = totalPrice.toString()
                push_profile = DeviceProfileHelper.getProfileId()
                mollie_id = checkout.id
                product = products
            }
            CoreApi.sendProductOrder(request) {
                globalContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(checkout.checkoutURL)))
            }
        }
    }

    fun defaultOnDestroy() {
        ProductServiceHelper.wizard.remove(this)
    }
}

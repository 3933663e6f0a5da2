/*
 * Asks the API for the status of the checkout the overview step stored, and decides the close
 * button's action from the answer. On "paid" it clears the cart and waits for getAllProducts to
 * refresh CoreDataStorage.productResponse before wiring close to finish every wizard screen and
 * this one and open the newest history entry. Until that reload returns, close has no action set
 * here.
 */
package com.raltarex.leisure.core.controller.more.product

import android.content.Intent
import android.widget.ImageView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.ProductServiceHelper
import com.raltarex.leisure.flavor.controller.more.product.history.HistoryDetailScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

/**
 * Last step of a product order, opened by the checkout's return link. A paid checkout empties the
 * cart, reloads the shop and lets close open the new order in the history; any other status shows
 * the payment error, and close returns to the order.
 */
abstract class CoreProductOrderCompletionScreen : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.bread_service_order_completion_screen)
        DialogHelper.showProgressDialog()
        // With no stored checkout an empty id is sent; "ProductOrder" is the same type the
        // overview step passed when making the checkout.
        CoreApi.getCheckoutStatus(ProductServiceHelper.checkoutResponse?.id ?: "", "ProductOrder") {
            if (it == "paid") {
                // Cleared before the reload, so the cart ends up empty whatever getAllProducts
                // returns.
                ProductServiceHelper.products.clear()
                CoreApi.getAllProducts {
                    findViewById<TranslatableTextView>(R.id.close_btn).setOnClickListener {
                        // Finishes each screen the order steps added to the wizard list, such as
                        // the order overview, so back does not lead into a paid order.
                        for (wiz in ProductServiceHelper.wizard) {
                            wiz.finish()
                        }
                        finish()
                        // history[0] is taken as the order just paid; with an empty history only
                        // the screens close.
                        if (CoreDataStorage.productResponse.history.isNotEmpty()) {
                            CoreDataStorage.passedIntentData = CoreDataStorage.productResponse.history[0]
                            globalContext.startActivity(Intent(globalContext, HistoryDetailScreen::class.java))
                        }
                    }
                }
            } else {
                // Any status other than exactly "paid" lands here, including an empty or unknown
                // one.
                findViewById<ImageView>(R.id.imageView19).loadImage(R.drawable.cross)
                findViewById<TranslatableTextView>(R.id.title_status).text = LanguageHelper.translations["bread_payment_error_title_label"].toString()
                findViewById<TranslatableTextView>(R.id.description_status).text = LanguageHelper.translations["bread_payment_error_description_label"].toString()
                findViewById<TranslatableTextView>(R.id.close_btn).setOnClickListener {
                    // Only this screen closes; the wizard screens stay, so the user is back on the
                    // order step.
                    finish()
                }
            }
        }
    }
}

/*
 * Shows one rental product handed over in CoreDataStorage.passedIntentData and lets the user pick
 * an amount for it. defaultOnCreate must run after the product was stored, since it casts that
 * value to RentalProduct at once. The amount starts from the product's cart entry, and the plus
 * and minus buttons change only localQuantity. It is written to the cart with
 * RentalHelper.saveQuantity only when the confirm row is tapped, which also closes the screen.
 */
package com.raltarex.leisure.core.controller.more.rental.product

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.core.model.RentalProduct
import com.raltarex.leisure.flavor.controller.more.rental.product.InfoAdapter
import com.alverex.api.Router
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.toPrice

abstract class CoreProductDetail : ApplicationActivity() {

    lateinit var product: RentalProduct
    /**
     * This is the working amount for this screen. Leaving without the confirm tap drops it, and
     * the cart is not written from here.
     */
    var localQuantity: Int = 0

    fun defaultOnCreate() {
        setContentView(R.layout.rental_product_detail)

        product = CoreDataStorage.passedIntentData as RentalProduct

        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        showBackButton()

        // Only the first detail image is shown; with none, the image view keeps what the layout
        // gives it.
        if(product.detail_images.stringarray.isNotEmpty()) findViewById<ImageView>(R.id.imageView23).loadImage(Router.getMediaUrl(product.detail_images.stringarray[0]))
        findViewById<TextView>(R.id.textView29).text = product.name.string
        findViewById<TextView>(R.id.textView36).text = product.unit_price.toPrice()

        findViewById<TextView>(R.id.description).text = product.overview_description.string.fromHtml()
        findViewById<TextView>(R.id.description2).text = product.description.string.fromHtml()


        setupAmount()

        // A product with no available items hides the amount controls and shows the not-available
        // view. No click handlers are set in that case, so this screen cannot save an amount for
        // it.
        if (product.available_items == 0) {
            findViewById<TextView>(R.id.plus_btn).visibility = View.GONE
            findViewById<TextView>(R.id.min_btn).visibility = View.GONE
            findViewById<TextView>(R.id.amount).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.not_available_button).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.plus_btn).setOnClickListener {
                localQuantity++
                findViewById<TextView>(R.id.amount).text = localQuantity.toString()
            }

            findViewById<TextView>(R.id.min_btn).setOnClickListener {
                // This keeps the amount at 0 or above; a tap at 0 changes nothing.
                if (localQuantity > 0) {
                    localQuantity--
                    findViewById<TextView>(R.id.amount).text = localQuantity.toString()
                }
            }

            findViewById<LinearLayoutCompat>(R.id.linearLayoutCompat).setOnClickListener {
                RentalHelper.saveQuantity(product, localQuantity)
                finish()
            }
        }


        findViewById<RecyclerView>(R.id.info_list).layoutManager = LinearLayoutManager(globalContext)
        findViewById<RecyclerView>(R.id.info_list).adapter = InfoAdapter(product.product_features.data)
    }

    private fun setupAmount() {
        // Only the first cart entry with this product's id is used. For example, an entry with
        // amount 3 starts the counter at 3, and no entry starts it at 0.
        val send = RentalHelper.cartProducts.firstOrNull { it.id == product._id }
        if (send != null) {
            findViewById<TextView>(R.id.amount).text = send.amount.toString()
            localQuantity = send.amount
        } else {
            findViewById<TextView>(R.id.amount).text = "0"
            localQuantity = 0
        }
    }
}

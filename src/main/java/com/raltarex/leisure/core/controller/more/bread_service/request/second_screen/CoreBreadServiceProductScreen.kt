/*
 * Runs the product step of the bread-service order wizard, where the user fills in product amounts
 * for each chosen day. Day state is shared through BreadServiceHelper, while the index of the day
 * being edited and the running total live on this activity. On create the screen registers itself
 * in BreadServiceHelper.wizard, selects the first day and builds the day strip and the product
 * grid. The next button walks through the days one at a time, and it opens the overview when
 * repeat mode is on or the last day has been reached. Subclasses call defaultOnCreate,
 * defaultOnResume and defaultOnDestroy from their own lifecycle methods.
 */
package com.raltarex.leisure.core.controller.more.bread_service.request.second_screen

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.core.model.SandwichProduct
import com.raltarex.leisure.flavor.controller.more.bread_service.request.second_screen.BreadServiceOverviewDayAdapter
import com.raltarex.leisure.flavor.controller.more.bread_service.request.second_screen.ProductAdapter
import com.raltarex.leisure.flavor.controller.more.bread_service.request.third_screen.SandwichOrderOverview
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

abstract class CoreBreadServiceProductScreen : ApplicationActivity() {
    /**
     * Index into selectedDays of the day being edited; the next button advances it and the day
     * adapter sets it when a day is tapped.
     */
    var selectedPosition: Int = 0
    var totalPrice: Double = 0.0

    fun defaultOnCreate() {
        setContentView(R.layout.bread_service_product_screen)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["bread_order_nav_label"].toString()
        showBackButton()
        // Registering here lets the completion screen finish this activity when the order is
        // closed; defaultOnDestroy removes it again.
        BreadServiceHelper.wizard.add(this)

        BreadServiceHelper.selectedDays.firstOrNull {it.selected}?.selected = false
        // selectedDays must hold at least one day here, or this index throws; the first day is
        // always where editing starts.
        BreadServiceHelper.selectedDays[0].selected = true
        BreadServiceHelper.daySelected = BreadServiceHelper.selectedDays[0]

        // With a single day there is nothing to switch between or repeat, so the strip and the
        // repeat switch are replaced by that day's date.
        if (BreadServiceHelper.selectedDays.size == 1) {
            findViewById<RecyclerView>(R.id.day_list).visibility = View.GONE
            findViewById<TextView>(R.id.day_label).visibility = View.VISIBLE
            findViewById<TextView>(R.id.day_label).text = BreadServiceHelper.daySelected.date
            findViewById<SwitchCompat>(R.id.repeat_switch).visibility = View.GONE
            findViewById<TranslatableTextView>(R.id.repeat_label).visibility = View.GONE
        }

        setupLists()
        setupListeners()
    }

    private fun setupLists() {
        findViewById<RecyclerView>(R.id.day_list).layoutManager = LinearLayoutManager(globalContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.day_list).adapter = BreadServiceOverviewDayAdapter(this)

        findViewById<RecyclerView>(R.id.product_list).layoutManager = GridLayoutManager(globalContext, 2)
        findViewById<RecyclerView>(R.id.product_list).adapter = ProductAdapter(this)
    }

    fun setupTotalAmount() {
        // Recomputed from zero across all days. Example: one day with 2 items at 1.50 and another
        // with 1 item at 2.00 give 2×1.50 + 1×2.00 = 5.00, which replaces {PRICE} in the label.
        totalPrice = 0.0
        BreadServiceHelper.selectedDays.forEach { day ->
            day.products.filter {it.amount > 0}.forEach { product ->
                totalPrice += product.amount * product.price.double
            }
        }

        findViewById<TextView>(R.id.total_price).text = LanguageHelper.translations["order_price_tax_label"].toString().replace("{PRICE}", totalPrice.toPrice())
    }

    private fun setupListeners() {
        findViewById<SwitchCompat>(R.id.repeat_switch).setOnCheckedChangeListener { _, isChecked ->
            BreadServiceHelper.repeatDays = isChecked
            // Turning repeat off does not undo the copies already made on the other days.
            if (isChecked) {
                setupSelectedProductsToAllDays()
            }
            findViewById<RecyclerView>(R.id.day_list).adapter?.notifyDataSetChanged()
        }

        findViewById<TranslatableButton>(R.id.next_btn).setOnClickListener {
            if (!BreadServiceHelper.repeatDays) {
                // Example: with three days and selectedPosition 2, the test 3 > 3 fails, so the
                // overview opens instead of advancing.
                if (BreadServiceHelper.selectedDays.size > selectedPosition + 1) {
                    // Move on to the next selected day
                    selectedPosition += 1
                    BreadServiceHelper.selectedDays.firstOrNull {it.selected}?.selected = false
                    BreadServiceHelper.selectedDays[selectedPosition].selected = true
                    BreadServiceHelper.daySelected = BreadServiceHelper.selectedDays[selectedPosition]

                    findViewById<RecyclerView>(R.id.day_list).adapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.product_list).adapter?.notifyDataSetChanged()
                } else {
                    startActivity(Intent(this, SandwichOrderOverview::class.java))
                }
            } else {
                startActivity(Intent(this, SandwichOrderOverview::class.java))
            }
        }
    }

    // Copies the products of the selected day to all other days
    fun setupSelectedProductsToAllDays() {
        BreadServiceHelper.selectedDays.forEach {
            // The selected day is the source, so it is skipped. Each other day gets new
            // SandwichProduct objects with the same amounts, so it holds no references to the
            // source day's products.
            if (!it.selected) {
                it.products.clear()
                BreadServiceHelper.daySelected.products.forEach { prod ->
                    val newProd = SandwichProduct(prod)
                    newProd.amount = prod.amount
                    it.products.add(newProd)
                }
            }

            setupTotalAmount()
        }
    }

    fun defaultOnDestroy() {
        // Keeps BreadServiceHelper.wizard limited to screens that have not been destroyed.
        BreadServiceHelper.wizard.remove(this)
    }

    fun defaultOnResume() {
        // Restores the switch from shared state. Setting isChecked fires the change listener only
        // when the value differs, and in that case turning it on reruns the copy to all days.
        findViewById<SwitchCompat>(R.id.repeat_switch).isChecked = BreadServiceHelper.repeatDays
        // New adapters are built so both lists and the total show changes made on later screens.
        setupLists()
        setupTotalAmount()
    }
}

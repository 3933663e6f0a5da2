package com.raltarex.leisure.flavor.controller

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.loadImage
import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.controller.CoreDashboard
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.getLanguageDrawable
import com.raltarex.leisure.core.helper.goToBookingLoginPage
import com.raltarex.leisure.core.helper.hasBooking
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.helper.showLoginDialog
import com.raltarex.leisure.core.model.MenuListItem

/**
 * The drawer's rows. A tap closes the drawer and opens the row's destination (an info row hands
 * its page over first); the wait row opens WaitScreen (or, with no booking, the booking login)
 * and the language row the language choice.
 */
class MenuAdapter(private val items: MutableList<MenuListItem>, private val activity: CoreDashboard) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.menu_title).text = items[position].title
        holder.itemView.findViewById<ImageView>(R.id.menu_icon).loadImage(items[position].drawable)
        holder.itemView.setOnClickListener {
            val item = items[holder.adapterPosition]
            activity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.RIGHT)
            when {
                // The booking summary needs a linked booking: without one, the booking login comes first.
                item.type == "booking" && !hasBooking() -> goToBookingLoginPage(false)
                item.navigationId != null -> {
                    if (item.type == "info") CoreDataStorage.passedIntentData = item.data!!
                    navController.navigate(item.navigationId!!)
                }
                // As on the home screen: the waiting list needs a linked booking.
                item.type == "wait" ->
                    if (CoreDataStorage.bookingExperts != null) activity.startActivity(Intent(activity, WaitScreen::class.java))
                    else showLoginDialog()
                item.drawable == getLanguageDrawable() -> chooseLanguage()
            }
        }
    }

    /** Saves the chosen language and starts the app anew in it. */
    private fun chooseLanguage() {
        DialogHelper.showChoiceDialog(LanguageHelper.getAvailableLanguagesTexts(), { _, which ->
            LanguageHelper.setNewLanguage(BuildConfig.languages[which])
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        })
    }

    override fun getItemCount() = items.size
}

/*
 * Sets up the main dashboard screen. It loads the bundled JSON config into CoreDataStorage,
 * subscribes to push when allowed, builds the side drawer rows and the bottom navigation from that
 * config and the home response, and then routes to a pending deeplink, the employee dashboard or
 * the booking login. The shared menuItems list is handed to MenuAdapter and then changed in place
 * by defaultOnResume and onResume, which notify the adapter after each change. The config must be
 * parsed before both setup methods read it, and setupBottomNavigation assigns navController, which
 * onBackPressed and onActivityResult then use.
 */
package com.raltarex.leisure.core.controller

import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.BOOKING_EXPERT
import com.raltarex.leisure.core.helper.getFragmentFromType
import com.raltarex.leisure.core.helper.getIconFromType
import com.raltarex.leisure.core.helper.getLabelFromType
import com.raltarex.leisure.core.helper.getLanguageDrawable
import com.raltarex.leisure.core.helper.getWaitDrawable
import com.raltarex.leisure.core.helper.goToBookingLoginPage
import com.raltarex.leisure.core.helper.goToDeeplinkPage
import com.raltarex.leisure.core.helper.hasBooking
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.helper.openStratechDashboard
import com.raltarex.leisure.core.model.ConfigResponse
import com.raltarex.leisure.core.model.MenuListItem
import com.raltarex.leisure.flavor.controller.MenuAdapter
import com.raltarex.leisure.flavor.controller.more.employee.EmployeeDashboard
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.globalContext
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * defaultOnCreate and defaultOnResume are protected and nothing here calls them, so a subclass
 * decides when they run; onResume and the back, menu and result handlers apply to every subclass.
 */
abstract class CoreDashboard : ApplicationActivity() {
    /**
     * Rows of the right-hand drawer, in the order they are built; the same list object is given to
     * MenuAdapter, and every later add or remove is followed by a notify call on that adapter.
     */
    var menuItems = mutableListOf<MenuListItem>()
    var bottombarItems = mutableListOf<MenuListItem>()
    /**
     * Non-null only while the "wait" row is in menuItems; defaultOnResume uses it as a guard, not
     * as the index to remove.
     */
    var waitNlPosition: Int? = null

    protected fun defaultOnCreate() {
        // Must run before any findViewById below, because the views come from this layout.
        setContentView(R.layout.dashboard)

        // Each call overwrites configResponse with a fresh parse, so more_screen starts complete
        // before setupHamburgerNavigation removes disabled entries from it; use closes the reader
        // even if Gson throws.
        CoreDataStorage.configResponse = BufferedReader(
            InputStreamReader(resources.openRawResource(R.raw.config))
        ).use { Gson().fromJson(it, ConfigResponse::class.java) }
        findViewById<TextView>(R.id.version).text = BuildConfig.VERSION_NAME

        // Push defaults to on when the preference was never saved.
        if (SharedPreferenceHelper.getPreferenceBoolean(SharedPreferenceHelper.PUSH_ENABLED, true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("all")

            // The language is appended only after the push token append completes, and only when
            // the token request succeeds.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { pushToken ->
                DeviceProfileHelper.appendPushToken(pushToken.toString()) {
                    DeviceProfileHelper.appendLanguage(LanguageHelper.currentLanguage) {

                    }
                }
            }
        }

        setupHamburgerNavigation()

        setupBottomNavigation()

        // The deeplink is consumed once: it is cleared after routing so a later onCreate does not
        // open it again.
        if (CoreDataStorage.deeplink != null) {
            goToDeeplinkPage(
                CoreDataStorage.deeplink!!.type, CoreDataStorage.deeplink!!.id, CoreDataStorage.deeplink!!.url
            )
            CoreDataStorage.deeplink = null
        }

        // An employee launch skips the booking prompt and starts EmployeeDashboard after a 100 ms
        // delay, through globalContext rather than this activity.
        if (intent.getBooleanExtra("isEmployee", false)) {
            Handler().postDelayed({
                globalContext.startActivity(Intent(globalContext, EmployeeDashboard::class.java))
            }, 100)
        } else {
            openBookingPageIfNeeded()
        }

        setupKeyListener()
    }

    fun setupKeyListener() {

    }

    /**
     * Stored count 0 shows the login and saves 1; counts 1 to 4 only increment; count 5 shows it
     * and resets to 1. So the prompt appears on the first call and then every fifth call after it.
     * A negative count is never changed, so the prompt never appears again.
     */
    fun openBookingPageIfNeeded() {
        if (!hasBooking()) {
            val counter = SharedPreferenceHelper.getPreferenceInteger("BOOKING_PENDING_COUNT", 0)

            // Show the booking login on the first call and then on every fifth one
            if (counter >= 0) {
                if (counter == 0 || counter == 5) {
                    SharedPreferenceHelper.savePreferenceInteger("BOOKING_PENDING_COUNT", 1)
                    goToBookingLoginPage(true)
                } else {
                    SharedPreferenceHelper.savePreferenceInteger("BOOKING_PENDING_COUNT", counter + 1)
                }
            }
        }
    }

    protected fun setupHamburgerNavigation() {
        // Modules turned off in the home response are removed from more_screen in place; find
        // removes only the first entry of each type, and this must run before the rows are built
        // at the forEach below.
        if (!CoreDataStorage.homeResponse.bread_service_enabled) {
            CoreDataStorage.configResponse.more_screen.find { it.type == "bread_service" }?.let {
                CoreDataStorage.configResponse.more_screen.remove(it)
            }
        }
        if (!CoreDataStorage.homeResponse.product_order_enabled) {
            CoreDataStorage.configResponse.more_screen.find { it.type == "product" }?.let {
                CoreDataStorage.configResponse.more_screen.remove(it)
            }
        }
        if (!CoreDataStorage.homeResponse.rental_enabled) {
            CoreDataStorage.configResponse.more_screen.find { it.type == "rental" }?.let {
                CoreDataStorage.configResponse.more_screen.remove(it)
            }
        }
        if (!CoreDataStorage.homeResponse.reservation_countdown_enabled) {
            CoreDataStorage.configResponse.more_screen.find { it.type == "calendar" }?.let {
                CoreDataStorage.configResponse.more_screen.remove(it)
            }
        }
        if (!CoreDataStorage.homeResponse.task_module_enabled) {
            CoreDataStorage.configResponse.more_screen.find { it.type == "task" }?.let {
                CoreDataStorage.configResponse.more_screen.remove(it)
            }
        }

        // Final drawer order: config entries, info pages, the optional wait row, push settings,
        // then language settings when more than one language exists.
        CoreDataStorage.configResponse.more_screen.forEach {
            menuItems.add(
                MenuListItem(
                    getLabelFromType(it.type),
                    it.type,
                    getIconFromType(it.type),
                    getFragmentFromType(it.type)
                )
            )
        }

        // Each info page row carries its page object and the icon string from the page.
        CoreDataStorage.homeResponse.infoPage.forEach {
            menuItems.add(
                MenuListItem(
                    it.title.string,
                    "info",
                    R.drawable.info,
                    R.id.infoScreen,
                    it,
                    it.fa_menu_icon.string
                )
            )
        }

        if (CoreDataStorage.homeResponse.defaultConfig.wait_nl_enabled.boolean) {
            if (CoreDataStorage.homeResponse.defaultConfig.wait_nl_position.string == "menu") {
                if (globalContext.getString(R.string.booking_enviroment) == BOOKING_EXPERT) {
                    var found =
                        CoreDataStorage.bookingExperts?.chosen_item?.find { it.extra_id == CoreDataStorage.homeResponse.wait_nl_bex_id }

                    // The wait entry is added only while no chosen item matches wait_nl_bex_id.
                    // Its index is kept as the sign that it is shown, so defaultOnResume can remove
                    // it (found by its type) once a match appears.
                    if (found == null) {
                        // Recorded before the add, so it equals the index of the new row.
                        waitNlPosition = menuItems.size

                        menuItems.add(
                            MenuListItem(
                                CoreDataStorage.homeResponse.defaultConfig.wait_nl_open_btn.string,
                                "wait",
                                getWaitDrawable(),
                                null
                            )
                        )
                    }
                }
            }
        }

        menuItems.add(
            MenuListItem(
                LanguageHelper.translations["menu_push_settings"].toString(),
                "",
                R.drawable.push,
                R.id.settingsScreen
            )
        )

        if (LanguageHelper.getAvailableLanguagesTexts().size > 1) {
            menuItems.add(
                MenuListItem(
                    LanguageHelper.translations["menu_language_settings"].toString(),
                    "",
                    getLanguageDrawable(),
                    null
                )
            )
        }

        findViewById<RecyclerView>(R.id.menu_list).layoutManager = LinearLayoutManager(globalContext)
        findViewById<RecyclerView>(R.id.menu_list).adapter = MenuAdapter(menuItems, this)

        // The close icon only closes the drawer that the bottom bar's "more" item opens on the
        // right.
        findViewById<ImageView>(R.id.imageView14).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.RIGHT)
        }
    }

    protected fun setupBottomNavigation() {
        CoreDataStorage.configResponse.bottombar.forEach {
            bottombarItems.add(
                MenuListItem(
                    getLabelFromType(it.type),
                    it.type,
                    getIconFromType(it.type),
                    getFragmentFromType(it.type)
                )
            )
        }

        bottombarItems.forEach {
            // Each bottombar type must map to a non-null destination id, or the !! throws; the
            // menu item id is that destination id, which lets the selection listener pass it
            // straight to navigate.
            findViewById<BottomNavigationView>(R.id.navigation).menu.add(0, it.navigationId!!, 0, it.title).let { menuItem ->
                menuItem.setIcon(it.drawable)
            }
        }

        // Shared navController assigned here; onBackPressed and onActivityResult rely on this
        // having run first.
        navController = NavHostFragment.findNavController(supportFragmentManager.findFragmentById(R.id.mainFragment)!!)

        navController.addOnDestinationChangedListener { _, _, _ -> }

        NavigationUI.setupWithNavController(findViewById<BottomNavigationView>(R.id.navigation), navController)

        // Set after setupWithNavController, so this listener replaces the one NavigationUI
        // installed. The "more" item is recognised by its translated title and opens the drawer
        // instead of navigating; returning true marks the item as selected in both cases.
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener { menuItem ->
            if (menuItem.title == LanguageHelper.translations["menu_more"]) {
                findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.RIGHT)
            } else {
                navController.navigate(menuItem.itemId)
            }

            return@setOnNavigationItemSelectedListener true
        }
    }

    /**
     * Returns true for every item; only the toolbar home button triggers back handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onBackPressed() {
        // The navigation back stack is popped first; the activity's own back behaviour runs only
        // when there is nothing left to pop.
        if (!navController.popBackStack()) {
            super.onBackPressed()
        }
    }

    protected fun defaultOnResume() {
        if (CoreDataStorage.homeResponse.defaultConfig.wait_nl_enabled.boolean) {
            if (CoreDataStorage.homeResponse.defaultConfig.wait_nl_position.string == "menu") {
                if (globalContext.getString(R.string.booking_enviroment) == BOOKING_EXPERT) {
                    val found =
                        CoreDataStorage.bookingExperts?.chosen_item?.find { it.extra_id == CoreDataStorage.homeResponse.wait_nl_bex_id }

                    if (found != null) {
                        // The index is searched by type, not taken from waitNlPosition, because
                        // onResume may have inserted the employee row at index 0 and shifted every
                        // later row by one.
                        waitNlPosition?.let { menuItems.indexOfFirst { item -> item.type == "wait" } }?.let {
                            menuItems.removeAt(it)

                            findViewById<RecyclerView>(R.id.menu_list).adapter?.notifyItemRemoved(it)

                            // Cleared so the removal happens once, even though later resumes still
                            // find a match.
                            waitNlPosition = null
                        }
                    }
                }
            }
        }
    }

    open override fun onResume() {
        super.onResume()

        // The employee row is added at the top only if it is missing, so repeated resumes do not
        // duplicate it; when no employee is set, a leading employee row is removed.
        if (CoreDataStorage.employee != null) {
            val employeeFound = menuItems.find { it.type == "employee" }

            if (employeeFound == null) {
                menuItems.add(
                    0,
                    MenuListItem(
                        LanguageHelper.translations["staff_nav_label"].toString(),
                        "employee",
                        R.drawable.employee,
                        R.id.employeeDashboard
                    )
                )

                findViewById<RecyclerView>(R.id.menu_list).adapter?.notifyDataSetChanged()
            }
        } else {
            if (menuItems[0].type == "employee") {
                menuItems.removeAt(0)

                findViewById<RecyclerView>(R.id.menu_list).adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results without data are ignored. Code 200 opens the booking dashboard in the booking
        // expert environment and calls openStratechDashboard in any other; code 202 opens the
        // employee dashboard.
        if (requestCode == 200 && data != null) {
            if (globalContext.getString(R.string.booking_enviroment) == BOOKING_EXPERT) {
                navController.navigate(R.id.bookingDashboard)
            } else {
                openStratechDashboard()
            }
        }

        if (requestCode == 202 && data != null) {
            navController.navigate(R.id.employeeDashboard)
        }
    }
}

/*
 * Launch activity that keeps any deeplink from its starting intent, sets the available languages
 * and compares the store version with the installed one. If the store version is newer, it loads
 * translations and opens UpdateScreen. Otherwise it registers the device, then fetches home data,
 * then animation programs, each step started from the previous step's success callback. After that
 * it either shows the language buttons or loads translations. It then checks a saved employee and
 * ends in continueToNextScreen, which loads booking or user data before opening Dashboard with an
 * isEmployee extra. Picking a language saves a flag and relaunches the app so the flow starts
 * again.
 */
package com.raltarex.leisure.flavor.controller

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.controller.CoreSplashScreen
import com.raltarex.leisure.core.helper.BOOKING_EXPERT
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.EMPLOYEE_ID
import com.raltarex.leisure.core.model.DeeplinkPush
import com.alverex.api.ApiHelper
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.delayAnimation
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.statusBarHeight

class SplashScreen : CoreSplashScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cusstom_splashscreen)

        // A deeplink is kept only when the intent has a type extra; id and url may be null and are
        // stored as given.
        if (intent.getStringExtra("type") != null) {
            val type = intent.getStringExtra("type")!!
            val id = intent.getStringExtra("id")
            val url = intent.getStringExtra("url")
            CoreDataStorage.deeplink = DeeplinkPush(type, id, url)
        }

        // Languages and their display texts come from BuildConfig and are set before any
        // translation is fetched below.
        LanguageHelper.setAvailableLanguages(BuildConfig.languages.toList())
        LanguageHelper.setAvailableLanguagesTexts(BuildConfig.languagesTexts.toList())

        // The handler receives the store version in it.value; a value of 0 never leads to the
        // update screen.
        ApiHelper.checkPlaystoreVersion(completionHandler = {
            var info: PackageInfo? = null
            try {
                // If the package lookup fails, info stays null and the flow continues as if no
                // update were needed.
                info = packageManager.getPackageInfo(packageName, 0)
            }
            catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // A newer version in the store sends the user to the update screen
            if (info != null && it.value != 0 && it.value > info.versionCode) {
                // UpdateScreen opens only after translations have loaded, and finish removes the
                // splash so Back does not return to it.
                LanguageHelper.getAllTranslations {
                    startActivity(Intent(this, UpdateScreen::class.java))
                    finish()
                }

            }
            else {
                // Nothing past this point runs unless registration, home data and animation
                // programs each report success, in that order.
                DeviceProfileHelper.registerDevice(onSuccess = {
                    CoreApi.getHomeCall(onSuccess = {
                        CoreApi.getAllAnimationProgram(onSuccess = {
                            if (SharedPreferenceHelper.getPreferenceBoolean("LANGUAGE_SET", false)) {
                                LanguageHelper.getAllTranslations {
                                    // An empty saved EMPLOYEE_ID skips the employee fetch and
                                    // continues with isEmployee false.
                                    if (SharedPreferenceHelper.getPreferenceString(EMPLOYEE_ID, "") != "") {
                                        CoreApi.getEmployee(onSuccess = {
                                            if (CoreDataStorage.employee!!.archived) {
                                                // An archived employee is signed out by clearing the
                                                // saved id, the session token and the cached
                                                // employee before continuing as a normal user.
                                                SharedPreferenceHelper.savePreferenceString(EMPLOYEE_ID, "")
                                                SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.SESSION_TOKEN, null)
                                                CoreDataStorage.employee = null
                                                continueToNextScreen()
                                            }
                                            else {
                                                // Only a fetched employee that is not archived
                                                // reaches Dashboard with isEmployee set to true.
                                                continueToNextScreen(true)
                                            }
                                        })
                                    }
                                    else {
                                        continueToNextScreen()
                                    }
                                }
                            }
                            else {
                                // No language chosen yet: show the language buttons
                                val layout = findViewById<ConstraintLayout>(R.id.parent_view)
                                // The parent layout gets delayAnimation before the four language
                                // buttons are made visible.
                                delayAnimation(layout)
                                val languageButtonDe = findViewById<TextView>(R.id.textView45)
                                languageButtonDe.visibility = View.VISIBLE
                                val languageButtonNl = findViewById<TextView>(R.id.textView46)
                                languageButtonNl.visibility = View.VISIBLE
                                val thirdLanguageButton = findViewById<TextView>(R.id.textView47)
                                thirdLanguageButton.visibility = View.VISIBLE
                                val fourthLanguageButton = findViewById<TextView>(R.id.textView48)
                                fourthLanguageButton.visibility = View.VISIBLE
                            }
                        })
                    })
                })
            }
        })

        val languageButtonNl = findViewById<TextView>(R.id.textView46)
        // Saving LANGUAGE_SET and relaunching the launch intent with the task-clearing flags
        // restarts the splash, which this time takes the translations branch.
        languageButtonNl.setOnClickListener {
            LanguageHelper.setNewLanguage("nl")
            SharedPreferenceHelper.savePreferenceBoolean("LANGUAGE_SET", true)
            globalContext.startActivity(globalContext.baseContext.packageManager.getLaunchIntentForPackage(globalContext.baseContext.packageName)?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        val languageButtonDe = findViewById<TextView>(R.id.textView45)
        languageButtonDe.setOnClickListener {
            // Same steps as the NL button, with the language code "de".
            LanguageHelper.setNewLanguage("de")
            SharedPreferenceHelper.savePreferenceBoolean("LANGUAGE_SET", true)
            globalContext.startActivity(globalContext.baseContext.packageManager.getLaunchIntentForPackage(globalContext.baseContext.packageName)?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    /**
     * Chooses what to load before Dashboard from the booking environment string; isEmployee
     * defaults to false and is passed on as an intent extra.
     */
    private fun continueToNextScreen(isEmployee: Boolean = false) {
        // Read only; the value is not used here
        statusBarHeight
        // In the BOOKING_EXPERT environment the fetched booking is cached only if it is non-null,
        // has a non-empty booking number and is authorized; Dashboard opens in every case.
        if (globalContext.getString(R.string.booking_enviroment) == BOOKING_EXPERT) {
            CoreApi.getBooking(onSuccess = {
                if (it?.booking_nr != "" && it != null && it.authorized) {
                    CoreDataStorage.bookingExperts = it
                }
                startActivity(Intent(globalContext, Dashboard::class.java).putExtra("isEmployee", isEmployee))
                finish()
            })
        }
        else {
            // A non-empty SESSION loads bookings and then user data before Dashboard opens; an
            // empty one opens Dashboard at once.
            val session = SharedPreferenceHelper.getPreferenceString("SESSION", "")
            if (session != "") {
                CoreApi.getBookings(onSuccess = {
                    CoreApi.getUserData(onSuccess = {
                        startActivity(Intent(globalContext, Dashboard::class.java).putExtra("isEmployee", isEmployee))
                        finish()
                    })
                })
            }
            else {
                startActivity(Intent(globalContext, Dashboard::class.java).putExtra("isEmployee", isEmployee))
                finish()
            }
        }
    }
}

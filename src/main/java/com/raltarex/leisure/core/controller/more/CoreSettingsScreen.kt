/*
 * Lets the user turn push notifications on or off. When the view is created, it sets up the
 * toolbar and a translated title, and for the TEMPLATE1 flavor it also shifts that title left. The
 * switch starts from the stored PUSH_ENABLED preference, which defaults to true when nothing has
 * been saved. Each toggle first saves the new value, then subscribes to or unsubscribes from the
 * Firebase Cloud Messaging topic "all". Turning it on also registers the current token with the
 * device profile.
 */
package com.raltarex.leisure.core.controller.more

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.google.firebase.messaging.FirebaseMessaging
import com.raltarex.leisure.BuildConfig
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.TEMPLATE1
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.globalContext

abstract class CoreSettingsScreen : ApplicationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.settings_screen, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        globalContext.setupToolbar(requireView().findViewById(R.id.toolbar), true)
        globalContext.showBackButton()
        requireView().findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations.get("push_settings_title").toString()

        // Shifts the title left by the action bar size; only applies to template1
        if (BuildConfig.FLAVOR == TEMPLATE1) {
            // If the theme does not define actionBarSize, resolveAttribute returns false and the
            // title stays where it is.
            val tv = TypedValue()
            if (requireActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                // The dimension is converted to pixels and negated; for example, an action bar of
                // 56dp on a screen with density 3 gives a translationX of -168 px.
                requireView().findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).setTranslationX(-TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
                        .toFloat())

            }
        }
        // The stored value is applied before the listener is attached, so this initial setting
        // does not save the preference again or subscribe.
        requireView().findViewById<SwitchCompat>(R.id.push_switch).isChecked =
                SharedPreferenceHelper.getPreferenceBoolean(SharedPreferenceHelper.PUSH_ENABLED,true)
        // The new state is saved before any messaging call, so the preference reflects the user's
        // choice even if the subscription request later fails.
        requireView().findViewById<SwitchCompat>(R.id.push_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            SharedPreferenceHelper.savePreferenceBoolean(SharedPreferenceHelper.PUSH_ENABLED,isChecked)
            if (isChecked) {
                // The returned task is not observed, so a failed subscribe or unsubscribe leaves
                // no trace here.
                FirebaseMessaging.getInstance().subscribeToTopic("all")
                // On enabling, the current token is also appended to the device profile. Only a
                // successful, non-null result is sent (offline the request fails), and the
                // completion callback does nothing.
                FirebaseMessaging.getInstance().token
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) task.result?.let {
                                DeviceProfileHelper.appendPushToken(it.toString()){

                                }
                            }
                        }
            } else
                FirebaseMessaging.getInstance().unsubscribeFromTopic("all")
        }
    }
}

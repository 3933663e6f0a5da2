/*
 * Shows one message in full, taken from CoreDataStorage.passedIntentData, and marks it read
 * through CoreApi.readNotification as soon as the screen is created. defaultOnCreate sets up the
 * layout and toolbar, loads the notification and then calls setupDetail, which fills in the
 * images, title, date and description. notification must be assigned before setupDetail runs, or
 * the lateinit access throws.
 */
package com.raltarex.leisure.core.controller.more.employee.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.glide.slider.library.SliderLayout
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.Notification
import com.alverex.api.Router
import com.alverex.view.CustomSlider
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.openFullScreen
import com.alverex.wemalibrary.toReadableDate

abstract class CoreMessageDetail : ApplicationActivity() {

    lateinit var notification: Notification

    fun defaultOnCreate(){
        setContentView(R.layout.message_detail)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        showBackButton()
        title = ""

        // The cast expects the opener to have stored a Notification here, as the message list
        // adapter does.
        notification = CoreDataStorage.passedIntentData as Notification
        CoreApi.readNotification(notification._id)

        setupDetail()
    }

    private fun setupDetail(){
        // Layout depends on the image count: none hides the image view, exactly one loads into it,
        // and two or more each become a slide, so three images give three slides.
        if(notification.images.stringarray.isNotEmpty()){
            if(notification.images.stringarray.size > 1){
                findViewById<SliderLayout>(R.id.slider).visibility = View.VISIBLE

                notification.images.stringarray.forEach{
                    findViewById<SliderLayout>(R.id.slider).addSlider(CustomSlider().image(Router.getMediaUrl(it)).setOnSliderClickListener{
                        // Tapping any slide opens the full-screen viewer with the whole image
                        // list, not just that slide.
                        findViewById<SliderLayout>(R.id.slider).openFullScreen(notification.images.stringarray)
                    })
                }
            }else{
                findViewById<ImageView>(R.id.image).loadImage(Router.getMediaUrl(notification.images.stringarray[0]))
                findViewById<ImageView>(R.id.image).setOnClickListener {
                    findViewById<ImageView>(R.id.image).openFullScreen(notification.images.stringarray)
                }
            }
        }else{
            findViewById<ImageView>(R.id.image).visibility = View.GONE
        }

        findViewById<TextView>(R.id.notification_title).text = notification.title.string
        findViewById<TextView>(R.id.date).text = notification.publish_datetime.string.toReadableDate()
        // The description is stored as HTML and converted for display.
        findViewById<TextView>(R.id.description).text = notification.description.string.fromHtml()
    }
}

/*
 * Shows a zoomable map image with a legend drawer and tappable facility pins, all driven by
 * CoreDataStorage.homeResponse. onViewCreated starts a Glide bitmap load of the map URL that falls
 * back to a bundled drawable, wires the legend drawer only when legend entries exist, and builds
 * pins only when facilities exist. Pins live in pointList, are set on the map view, and a gesture
 * detector turns single taps into source coordinates, picks a pin by a box test and opens facility
 * detail after storing the facility in CoreDataStorage.passedIntentData. Async callbacks check
 * isAdded first, because requireView throws once the fragment is detached.
 */
package com.raltarex.leisure.core.controller.map

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.model.Facility
import com.raltarex.leisure.core.model.PinPoint
import com.raltarex.leisure.flavor.controller.map.LegendAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationFragment
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.statusBarHeight
import kotlinx.android.synthetic.main.map_screen.view.*

abstract class CoreMapScreen : ApplicationFragment() {
    // Holds one PinPoint per facility in facility order; getClickedLocation scans it in that
    // order, so when pins overlap the earlier facility wins.
    var pointList: MutableList<PinPoint> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.map_screen, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        globalContext.setupToolbar(requireView().toolbar, true)
        requireView().toolbar_title.text = LanguageHelper.translations["map_title"]
        // Top padding equal to the status bar height keeps the button's content below the status
        // bar.
        requireView().legend_btn.setPadding(0, statusBarHeight, 0, 0)

        // submit() starts the load with no view target, so the bitmap reaches the map only through
        // this listener, on a background thread.
        Glide.with(globalContext).asBitmap().load(CoreDataStorage.homeResponse.map_url)
            .addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // View changes are posted to the UI thread, and the isAdded check stops
                    // requireView from throwing if the fragment left while loading.
                    globalContext.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        requireView().map.setImage(ImageSource.resource(R.drawable.map))
                    }
                    // Returning false leaves Glide's normal failure handling in place after the
                    // fallback image is set.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    globalContext.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        requireView().map.setImage(ImageSource.cachedBitmap(resource))
                    }
                    // Returning true tells Glide the listener has used the bitmap, so Glide does
                    // not also pass it to a target.
                    return true
                }
            }
            ).submit()

        // With no legend entries the button is hidden, so an empty drawer can never be opened.
        if (CoreDataStorage.homeResponse.map_legend.isNotEmpty()) {
            requireView().legend_btn.setOnClickListener { requireView().legend_drawer.openDrawer(Gravity.RIGHT) }
            requireView().imageView14.setOnClickListener { requireView().legend_drawer.closeDrawer(Gravity.RIGHT) }
            requireView().legend_list.layoutManager = LinearLayoutManager(globalContext)
            requireView().legend_list.adapter = LegendAdapter()
        } else {
            requireView().legend_btn.visibility = View.GONE
        }

        requireView().map.setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener {
            override fun onReady() {
                if (!isAdded) return
                // fit image
                requireView().map.animateScaleAndCenter(1f, requireView().map.getCenter())!!
                    .start()
            }

            override fun onImageLoaded() {
            }

            override fun onPreviewLoadError(e: Exception) {
            }

            override fun onImageLoadError(e: Exception) {
            }

            override fun onTileLoadError(e: Exception) {
            }

            override fun onPreviewReleased() {
            }

        })
        if (CoreDataStorage.homeResponse.facility.isNotEmpty()) {
            setupPinPoints()
        }
        // Scale 4 centered on source pixel (1200, 1500) is requested before the image has loaded.
        requireView().map.setScaleAndCenter(4f, PointF(1200f, 1500f))
    }

    private fun setupPinPoints() {
        if (!isAdded) return
        CoreDataStorage.homeResponse.facility.map {
            // Facility coordinates become float source pixels, the same space viewToSourceCoord
            // returns for taps.
            pointList.add(PinPoint(PointF(it.map_location.data.x.toFloat(), it.map_location.data.y.toFloat()), it))
        }
        pointList.forEach {  requireView().map.setPin(it.point) }
        requireView().map.initialise()

        val gestureDetector = GestureDetector(context, object: GestureDetector.SimpleOnGestureListener() {
            // Single-tap-confirmed fires only once no second tap follows, so double taps never
            // open a facility.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (!isAdded) return true
                requireView().map.apply {
                    // Until the map is ready, taps are consumed without a lookup.
                    if (!isReady) {
                        return true
                    }
                    val sCoord = viewToSourceCoord(e.x, e.y)
                    val facility = getClickedLocation(sCoord!!)
                    if (facility != null) {
                        // The facility is stored before navigating so the detail screen can read
                        // it from shared storage.
                        CoreDataStorage.passedIntentData = facility
                        navController.navigate(R.id.facilityDetail)
                    }
                    return true
                }
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {
            }
        })

        // The detector's result is returned as the listener's, so events it does not consume still
        // reach the map view's own touch handling.
        requireView().map.setOnTouchListener { _, motionEvent ->
            return@setOnTouchListener gestureDetector.onTouchEvent(motionEvent)
        }
    }

    // A pin is hit when the tap lies strictly within 40 source px on either side of it and from 80
    // px above to 40 px below it; pin (500, 600) with tap (520, 540) gives dx -20 and dy 60, a
    // hit, while tap (500, 690) gives dy -90, a miss. Returns the first hit in list order, or
    // null.
    private fun getClickedLocation(pointClicked: PointF): Facility? {
        pointList.forEach {
            if (it.point.x - pointClicked.x < 40 && it.point.x - pointClicked.x > -40) {
                if (it.point.y - pointClicked.y < 80 && it.point.y - pointClicked.y > -40) {
                    return it.facility
                }
            }
        }
        return null
    }
}

// Stand-in for FlipTimerView's CountDownClock (com.asp.fliptimerviewlibrary, not on Maven Central): a ticking countdown.
package com.asp.fliptimerviewlibrary

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** Days, hours, minutes and seconds left, two digits each, counting down once a second to zero. */
class CountDownClock(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val digits = List(4) { TextView(context).apply { textSize = 28f; gravity = Gravity.CENTER; setPadding(12, 0, 12, 0) } }
    private var timer: CountDownTimer? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        digits.forEach { addView(it) }
        show(0)
    }

    /** Starts counting down from millis, replacing a countdown already running. */
    fun startCountDown(millis: Long) {
        timer?.cancel()
        show(millis)
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(left: Long) = show(left)
            override fun onFinish() = show(0)
        }.start()
    }

    private fun show(millis: Long) {
        val seconds = (millis + 999) / 1000
        listOf(seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60)
            .forEachIndexed { i, value -> digits[i].text = "%02d".format(value) }
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }
}

package com.raltarex.leisure.core.controller

import android.os.Bundle
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.raltarex.leisure.R

/** Shown when the store has a newer version: the update dialog stays until the user goes to the store. */
abstract class CoreUpdateScreen : ApplicationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_screen)
        DialogHelper.showUpdateDialog()
    }
}

package com.raltarex.leisure.flavor.controller.home

import android.os.Bundle
import android.view.View
import com.raltarex.leisure.core.controller.home.CoreHomeScreen

/**
 * The start destination. Adds the waiting-list button, which shows where the home data enables it.
 */
class HomeScreen : CoreHomeScreen() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWait()
    }
}

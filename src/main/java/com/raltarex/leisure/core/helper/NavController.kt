package com.raltarex.leisure.core.helper

import androidx.navigation.NavController

/** The main NavHost's controller, set by CoreDashboard when it sets up the bottom navigation. */
lateinit var navController: NavController

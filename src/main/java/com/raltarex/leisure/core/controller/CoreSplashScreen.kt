package com.raltarex.leisure.core.controller

import com.alverex.wemalibrary.ApplicationActivity

/** Base of the launch screen; the flavor's SplashScreen runs the start chain. */
abstract class CoreSplashScreen : ApplicationActivity()

package com.raltarex.leisure.core.helper

import pl.aprilapps.easyphotopicker.EasyImage

/** Picks one photo, from the gallery or the camera (RequestTaskScreen). */
val singleImagePicker = EasyImage()

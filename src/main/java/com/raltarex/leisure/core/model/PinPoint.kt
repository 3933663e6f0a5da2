/*
 * Immutably pairs an Android PointF with a Facility; both are read-only references.
 */
package com.raltarex.leisure.core.model

import android.graphics.PointF

class PinPoint (val point: PointF, val facility: Facility)

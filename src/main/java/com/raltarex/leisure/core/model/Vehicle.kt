package com.raltarex.leisure.core.model

/**
 * id is null for a vehicle the guest adds in the app.
 */
class Vehicle(var id: String? = null, var licence_plate: String = "")

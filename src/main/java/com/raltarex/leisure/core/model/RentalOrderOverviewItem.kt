package com.raltarex.leisure.core.model

/**
 * An entry of the rental order history list. No field is read in the app yet.
 */
class RentalOrderOverviewItem

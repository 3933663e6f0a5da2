package com.raltarex.leisure.flavor.controller.more.rental.option

import com.raltarex.leisure.core.controller.more.rental.option.CoreOptionsSectionAdapter

/** Flavor adapter that keeps the core behaviour. */
class OptionsSectionAdapter : CoreOptionsSectionAdapter()

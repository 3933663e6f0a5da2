package com.raltarex.leisure.flavor.controller.more.rental.option

import com.raltarex.leisure.core.controller.more.rental.option.CoreOptionsAdapter
import com.raltarex.leisure.core.model.RentalOption

/** Flavor adapter that keeps the core behaviour. */
class OptionsAdapter(options: List<RentalOption.Option>, localId: Int) : CoreOptionsAdapter(options, localId)

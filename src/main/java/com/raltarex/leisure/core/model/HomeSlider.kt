package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

/**
 * A slide of the home slider; its button opens cta_action, or web_redirect as a fallback url.
 */
class HomeSlider {
    var overview_image = DefaultData()
    var cta_text = DefaultData()
    var cta_action: DefaultConfig.ActionData = DefaultConfig.ActionData()
    var web_redirect = DefaultData()
}

/*
 * Passes the article options unchanged to CoreExtraAdapter, so everything it shows comes from that
 * class.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech.extra

import com.raltarex.leisure.core.controller.more.booking.stratech.extra.CoreExtraAdapter
import com.raltarex.leisure.core.model.ArticleOption

class ExtraAdapter(articleOptions: List<ArticleOption>) : CoreExtraAdapter(articleOptions)

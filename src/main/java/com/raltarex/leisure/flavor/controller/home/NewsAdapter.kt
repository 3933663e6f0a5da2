package com.raltarex.leisure.flavor.controller.home

import com.raltarex.leisure.core.controller.home.CoreNewsAdapter

/**
 * The home screen's news teaser list; all of it comes from CoreNewsAdapter.
 */
class NewsAdapter : CoreNewsAdapter()

/*
 * Subclass that takes all its behavior from CoreNewsOverview and overrides nothing.
 */
package com.raltarex.leisure.flavor.controller.more.news

import com.raltarex.leisure.core.controller.more.news.CoreNewsOverview

class NewsOverview : CoreNewsOverview()

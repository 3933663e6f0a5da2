/*
 * Subclass that takes everything from CoreNewsDetail and overrides nothing.
 */
package com.raltarex.leisure.flavor.controller.more.news

import com.raltarex.leisure.core.controller.more.news.CoreNewsDetail

class NewsDetail : CoreNewsDetail()

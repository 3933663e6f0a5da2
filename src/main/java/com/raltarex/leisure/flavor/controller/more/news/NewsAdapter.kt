/*
 * Adapter subclass that passes its list of News items straight to the Core adapter constructor.
 */
package com.raltarex.leisure.flavor.controller.more.news

import com.raltarex.leisure.core.controller.more.news.CoreNewsAdapter
import com.raltarex.leisure.core.model.News

class NewsAdapter(news: List<News>) : CoreNewsAdapter(news)

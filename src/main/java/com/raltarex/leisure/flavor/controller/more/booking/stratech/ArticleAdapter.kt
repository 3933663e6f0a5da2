/*
 * Passes the article options unchanged to CoreArticleAdapter and adds no members of its own.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech

import com.raltarex.leisure.core.controller.more.booking.stratech.CoreArticleAdapter
import com.raltarex.leisure.core.model.ArticleOption

class ArticleAdapter(articles: List<ArticleOption>) : CoreArticleAdapter(articles)

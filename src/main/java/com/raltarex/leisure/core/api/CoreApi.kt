package com.raltarex.leisure.core.api

import com.alverex.api.ApiHelper
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.HomeResponse

/**
 * The app's calls to the backend's api endpoint: each posts a module and an action (with its
 * parameters) through ApiHelper and keeps the answer in CoreDataStorage or hands it to the caller.
 */
object CoreApi {
    private fun params(module: String, action: String, vararg values: Pair<String, String>) =
        hashMapOf("module" to module, "action" to action, *values)

    // region start
    fun getHomeCall(onSuccess: () -> Unit) {
        ApiHelper.doCustomCall(params("Home", "getHome"), HomeResponse::class.java) {
            val response = it as HomeResponse
            CoreDataStorage.homeResponse = response.data ?: response
            onSuccess()
        }
    }
    // endregion start

    // region home
    /** Loads the news overview into CoreDataStorage.news. */
    fun getAllNews(onSuccess: () -> Unit) {
        ApiHelper.doCustomCall(params("News", "getAllNews"), object : com.google.gson.reflect.TypeToken<List<com.raltarex.leisure.core.model.News>>() {}.type) {
            @Suppress("UNCHECKED_CAST")
            CoreDataStorage.news = it as List<com.raltarex.leisure.core.model.News>
            onSuccess()
        }
    }
    // endregion home

    // region booking
    // endregion booking

    // region employee
    // endregion employee

    // region bread
    // endregion bread

    // region rental
    // endregion rental
}

/*
 * Mutable aggregate of lists of the other model types, feature flags and strings, all non-null by
 * default except the self-typed data field.
 */
package com.raltarex.leisure.core.model

class HomeResponse {
    /**
     * Nullable field of the same type, so one instance can wrap another; it stays null unless
     * assigned.
     */
    var data: HomeResponse? = null
    var product_order_enabled: Boolean = false
    var animationSource: String = ""
    var news: List<News> = listOf()
    var infoPage: List<GeneralPage> = listOf()
    var aboutPage: GeneralPage = GeneralPage()
    var facility_category: List<FacilityCategory> = listOf()
    var facility: List<Facility> = listOf()
    var homeSlider: List<HomeSlider> = listOf()
    var animationProgram: List<AnimationProgram> = listOf()
    var map_legend: List<MapLegend> = listOf()
    var opening_times: List<OpeningTimeDay> = listOf()
    var area_trip_category: List<TripCategory> = listOf()
    var area_trip: List<Trip> = listOf()
    var defaultConfig: DefaultConfig = DefaultConfig()
    var map_url: String = ""
    var retrieval_date: String = ""
    var wait_nl_bex_id: String = ""
    /**
     * These feature flags all default to false until set.
     */
    var rental_enabled: Boolean = false
    var bread_service_enabled: Boolean = false
    var task_module_enabled: Boolean = false
    var employee_module_enabled: Boolean = false
    var reservation_countdown_enabled: Boolean = false
}

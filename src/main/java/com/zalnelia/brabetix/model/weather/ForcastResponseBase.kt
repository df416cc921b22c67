/*
 * Forecast body nested in Valid_Base; unlike ForecastResponse, city here is a plain string.
 */
package com.zalnelia.brabetix.model.weather

data class ForcastResponseBase(
    val lon: Double,
    val current: Any?,
    val lat: Double,
    val hourly: List<HourlyWeather>,
    val timezone: String,
    val timezone_offset: Int,
    val city:String
)

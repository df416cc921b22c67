/*
 * Forecast reply with hourly entries, timezone data, a full City and a numeric status.
 */
package com.zalnelia.brabetix.model.weather

data class ForecastResponse(
    val hourly: List<HourlyWeather>,
    val timezone: String,
    val timezone_offset: Int,
    val city: City,
    val status: Int
)

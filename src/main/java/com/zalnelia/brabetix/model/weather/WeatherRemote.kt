package com.zalnelia.brabetix.model.weather

/**
 * One weather condition entry inside an HourlyWeather's weather list.
 */
data class WeatherRemote(
    val icon: String,
    val main: String,
    val description: String,
    val id: Int
)

/*
 * One hourly forecast entry; Weather.Builder copies every scalar field into a Weather, but not the
 * weather list.
 */
package com.zalnelia.brabetix.model.weather

data class HourlyWeather(
    val clouds: Int,
    val pressure: Int,
    val visibility: Int,
    val  humidity: Int,
    val feels_like: Double,
    val dt: Long,
    val dew_point: Double,
    val wind_deg: Int,
    val pop: Double,
    val  wind_speed: Double,
    val  temp: Double,
    val weather: List<WeatherRemote>
)

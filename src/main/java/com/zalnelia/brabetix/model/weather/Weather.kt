/*
 * Flattens one HourlyWeather entry plus its City into a single flat Weather record.
 */
package com.zalnelia.brabetix.model.weather

/**
 * Plain class, so equality is by reference, not by field values.
 */
class Weather(
    val dt: Long,
    var cloud: Int,
    var city: String,
    val pressure: Int,
    val visibility: Int,
    val humidity: Int,
    val feelsLike: Double,
    val dewPoint: Double,
    val windDeg: Int,
    val pop: Double,
    val windSpeed: Double,
    val temp: Double,
    val latitude:Double,
    val longitude:Double

) {
    /**
     * Not a constructor parameter, so Builder leaves it at 0.
     */
    var id: Int = 0

    companion object {
        /**
         * Table name for stored Weather records.
         */
        const val TABLE_NAME = "weather"
    }

    class Builder(
        private val hourlyWeather: HourlyWeather,
        private val city: City
    ) {
        /**
         * Arguments are positional and must follow the constructor order; the hourly weather list
         * is dropped.
         */
        fun build(): Weather {
            return Weather(
                hourlyWeather.dt,
                hourlyWeather.clouds,
                city.name,
                hourlyWeather.pressure,
                hourlyWeather.visibility,
                hourlyWeather.humidity,
                hourlyWeather.feels_like,
                hourlyWeather.dew_point,
                hourlyWeather.wind_deg,
                hourlyWeather.pop,
                hourlyWeather.wind_speed,
                hourlyWeather.temp,
                city.location.latitude,
                city.location.longitude
            )
        }
    }
}

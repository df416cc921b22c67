/*
 * Wraps nullable data with a Status2; data can be null on SUCCESS.
 */
package app.weather.data

data class WeatherResource<T>(val status: Status2, val data: T?) {
    enum class Status2 {
        ABORT, RETRY, SUCCESS
    }
}

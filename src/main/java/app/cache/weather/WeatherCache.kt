/*
 * Declares a Weather store over EventTimestamp that adds one suspend lookup by featureId and lang.
 */
package app.cache.weather

import app.database.dao.EventTimestamp
import com.zalnelia.brabetix.model.weather.Weather

abstract class WeatherCache: EventTimestamp<Weather>() {

    abstract suspend fun loadWeather(featureId: String, lang: Long): Weather?
}

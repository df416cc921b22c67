/*
 * Declares a Retrofit endpoint that posts a forecast request and returns the wrapped HTTP
 * response.
 */
package app.network

import com.zalnelia.brabetix.model.weather.ForecastRequest
import com.zalnelia.brabetix.model.weather.Valid_Base
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.Response

interface WeatherApi {

    /**
     * Callers must check the Response status before using the body.
     */
    @POST("/getWeatherForecast")
    suspend fun getForecast(
        @Body request: ForecastRequest
    ): Response<Valid_Base>
}

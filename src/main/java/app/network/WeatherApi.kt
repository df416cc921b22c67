package app.network

import com.zalnelia.brabetix.model.weather.ForecastRequest
import com.zalnelia.brabetix.model.weather.Valid_Base
import t.h0.a
import t.h0.o_2
import t.z

interface WeatherApi {

    /**
     * Suspending, so callable only from a coroutine or another suspend function.
     */
    @o_2("/getWeatherForecast")
    suspend fun getForecast(
        @a request: ForecastRequest
    ): z<Valid_Base>
}

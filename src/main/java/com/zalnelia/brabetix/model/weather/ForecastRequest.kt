/*
 * Request payload holding just one City to get a forecast for.
 */
package com.zalnelia.brabetix.model.weather

data class ForecastRequest(
    val city: City
)

package app.di.module;

import app.weather.data.WeatherData;

public interface RepositoryComponent {
    WeatherData provideWeatherRepository();
}

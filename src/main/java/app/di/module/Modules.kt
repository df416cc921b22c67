package app.di.module

// The modules of the weather repository component, under the names its builder's callers use.
typealias AppContextHolder = app.context2.AppContextHolder
typealias CacheModule = app.context2.AppSettings
typealias DatabaseModule = app.context2.AppState
typealias GsonModule = app.context2.AppConfig

// The application modules under the names BluApp imports them by.
typealias CoreModule = app.context.AppModule
typealias CommonModule = app.context.HttpClientModule
typealias SharedModule = app.context.NetworkModule

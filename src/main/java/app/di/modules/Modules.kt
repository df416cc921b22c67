package app.di.modules

// The application modules under the names ViewExtensionsKt imports them by.
typealias AppModule = app.context.AppModule
typealias ContextModule = app.context.ContextHolder

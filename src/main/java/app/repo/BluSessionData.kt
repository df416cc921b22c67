package app.repo

// Another name of the ride statistics repository, as the feedback rating screen imports it.
typealias BluSessionData = app.data.RideStatsRepository

package app.repo

// The first commit's name of the ride statistics repository, as the feedback rating screen imports it.
typealias BluSessionData = app.data.RideStatsRepository

package app.repo.user

// Another name of the user repository, as the feedback rating screen imports it.
typealias UserData = app.data.user.repo.UserRepository

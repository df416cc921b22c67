package app.repo.firestore

// The first commit's name of the Firestore user store, as the user repository imports it.
typealias UserDataSource = UserRepository

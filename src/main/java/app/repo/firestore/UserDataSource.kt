package app.repo.firestore

// Another name of the Firestore user store, as the user repository imports it.
typealias UserDataSource = UserRepository

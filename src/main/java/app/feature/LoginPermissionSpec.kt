package app.feature

/**
 * Marks a Permission that is the signed-in state.
 */
interface LoginPermissionSpec

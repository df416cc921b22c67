/*
 * A class with no members; its instances compare by identity only.
 */
package app.context2

class AppState {
}

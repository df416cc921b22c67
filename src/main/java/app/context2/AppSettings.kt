/*
 * A class with no members; its instances hold no settings or state.
 */
package app.context2

class AppSettings{
}

/*
 * A class with no members; its instances carry no data.
 */
package app.context2

class AppConfig {
}

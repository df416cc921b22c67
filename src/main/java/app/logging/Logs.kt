package app.logging

import timber.log.Timber

/**
 * The tagged log that BatteryLog and BluetoothActionLog write their lines to. A line goes to
 * Timber under the tag; FileLogTree keeps the action_log and battery_log tags in their CSV files.
 */
object Logs {
    fun forTag(tag: String): Timber.Tree = Timber.tag(tag)
}

fun Timber.Tree.write(line: String) = d(line)

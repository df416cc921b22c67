/*
 * Builds a type 0 SYSTEM message that warns about backup battery level by combining a localized
 * alert string with the percentage.
 */
package speech.message

import android.content.Context
import com.zalnelia.calvono.R

/**
 * For percent 15 the text is a space, the 15 alert string, a space, then "15% backup remaining.",
 * so it always starts with a space.
 */
class BatteryAlertMessage(context: Context, percent: Int, timestamp: Long, isBatterySaver: Boolean) : BaseMessage(0, "SYSTEM", StringBuilder()
        .append(' ')
        .append(alertText(context, percent, isBatterySaver))
        .append(' ')
        .append(percent)
        .append("% backup remaining.")
        .toString(), timestamp) {
    companion object {
        private fun alertText(context: Context, percent: Int, isBatterySaver: Boolean): String {
            // Only the exact values 20, 15, 10 and 5 get their own string, and 20 picks the
            // battery-saver variant when isBatterySaver is true; any other value, such as 12,
            // falls back to the generic alert.
            val resId = when (percent) {
                20 -> when {
                    isBatterySaver -> R.string.blu_connect_battery_20_with_battery_saver
                    else -> R.string.blu_connect_battery_20
                }
                15 -> R.string.blu_connect_battery_15
                10 -> R.string.blu_connect_battery_10
                5 -> R.string.blu_connect_battery_5
                else -> R.string.blu_connect_battery_alert
            }
            return context.getString(resId)
        }
    }
}

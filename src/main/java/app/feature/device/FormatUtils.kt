/*
 * Hex, MD5 and MAC string helpers live in the Encoding object. The companion forwards several
 * aliases to Encoding and adds distance and duration formatting for display. All the methods are
 * stateless.
 */
package app.feature.device

import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class FormatUtils {

    object Encoding {
        fun toHexString(bytes: ByteArray?): String {
            return bytes?.joinToString(separator = "") {
                java.lang.String.format("%02x", it)
            }.orEmpty()
        }

        /**
         * Reads two characters per byte, so a trailing odd character is ignored. For example,
         * "0aff" gives [10, -1], because 0xff wraps to -1 as a Byte. A non-hex pair throws
         * NumberFormatException.
         */
        fun hexToBytes(hexString: String): ByteArray {
            val len = hexString.length / 2
            val bytes = ByteArray(len)
            for (i in 0 until len) {
                val sub = hexString.substring(i * 2, (i * 2) + 2)
                bytes[i] = sub.toInt(16).toByte()
            }
            return bytes
        }

        fun byteToHex(bytes: ByteArray?) = toHexString(bytes)

        /**
         * BigInteger.toString(16) drops leading zeros, so a digest that starts with zero bytes
         * yields fewer than 32 characters.
         */
        fun md5(string: String): String {
            val md5: MessageDigest = MessageDigest.getInstance("MD5")
            val bytes: ByteArray = md5.digest(string.toByteArray())
            return BigInteger(1, bytes).toString(16)
        }

        // Swaps the fifth and sixth colon-separated segments; returns the input unchanged on failure
        fun swapMacSegments(mac: String?): String? {
            try {
                // For example, "aa:bb:cc:dd:ee:ff" becomes "aa:bb:cc:dd:ff:ee". Fewer than six
                // segments throws an index exception, which is caught below.
                val mSplit = mac?.split(":")?.toTypedArray()
                val six = mSplit?.get(4)
                mSplit?.set(4, mSplit[5])
                mSplit?.set(5, six ?: "")
                return mSplit?.joinToString(":")
            } catch (e: Exception) {
            }
            return mac
        }
    }

    companion object {
        private val HEX_ARRAY = "0123456789ABCDEF".toCharArray()

        fun hexToBytes(hexString: String) = Encoding.hexToBytes(hexString)
        fun hexToByteArray(hexString: String) = Encoding.hexToBytes(hexString)
        fun md5(string: String) = Encoding.md5(string)
        fun md5String(string: String) = Encoding.md5(string)

        @JvmStatic
        fun formatDistance(distance: Long): String {
            // Divides by 1000, so 1234 gives "1.23 kms". String.format uses the default locale, so
            // the decimal separator can be a comma.
            return String.format("%.2f kms", distance / 1000.0)
        }

        @JvmStatic
        fun formatDuration(milliseconds: Long): String {
            // Example: 90061000 ms gives 90061 s, which becomes 1 d, 1 h, 1 m, 1 s and displays as
            // "1 d 1 h". Anything under a minute shows "0 m".
            var seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds)
            var minutes = seconds / 60
            seconds %= 60
            var hours = minutes / 60
            minutes %= 60
            var days = hours / 24
            hours %= 24
            // Days keep counting: 8 days and 3 hours shows as "8 d 3 h".
            return when {
                days > 0 -> "$days d $hours h"
                hours > 0 -> "$hours h $minutes m"
                else -> "$minutes m"
            }
        }
    }
}

/*
 * Formats a byte as two lowercase hex digits; for example, 10 becomes "0a".
 */
package app.feature.util

object HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence {
        return String.format("%02x", b)
    }
}

/*
 * Builds a hex-digit status string from phone state, speed and battery thresholds. Two digit
 * tables are chosen: speedDigits by where speedValue falls between batMedLow and batMedHigh, and
 * statusKey by state and fixed speed bands. The result joins fixed characters with one speed
 * digit, statusKey positions 2 to 6, and a second character that is either a speed digit or batLow
 * in hex.
 */
package app.ble.control

import app.ble.state.PhoneState
import okhttp3.internal.toHexString

object StateCodeBuilder {
  @Suppress("CyclomaticComplexMethod")
  fun buildStateCode(
    state: PhoneState,
    batLow: Int,
    accelerationBit: Boolean,
    speedValue: Int,
    musicFirstDigit: Int,
    musicSecondDigit: Int,
    musicThirdDigit: Int,
    musicFourthDigit: Int,
    musicFifthDigit: Int,
    batMedLow: Int,
    batMedHigh: Int
  ): String {
    // Digits picked by where the speed falls between the two thresholds
    val speedDigits =
      if (speedValue >= 0 && speedValue <= batMedLow) {
        // Bounds are inclusive: with batMedLow 60 and batMedHigh 80, speed 60 picks 7,D, 61 picks
        // B,4, and 81 or any negative speed picks F,1.
        arrayOf("7", "D")
      } else if ((batMedLow + 1) <= speedValue && batMedHigh >= speedValue) {
        arrayOf("B", "4")
      } else {
        arrayOf("F", "1")
      }
    val statusKey: Array<String> =
      when (state) {
        // Music state uses the five given digits in hex, so a value above 15, such as 26, adds two
        // characters ("1a") and lengthens the string.
        PhoneState.MusicState -> arrayOf(
          "7", "D",
          musicFirstDigit.toHexString(), musicSecondDigit.toHexString(), musicThirdDigit.toHexString(),
          musicFourthDigit.toHexString(), musicFifthDigit.toHexString()
        )
        is PhoneState.VoiceActiveState -> {
          // These bands are fixed at 0-60, 61-80 and 81-105, apart from the battery thresholds;
          // negative speeds and speeds above 105 take the else row.
          when (speedValue) {
            in (0..60) -> arrayOf("7", "D", "B", "D", "B", "7", "7")
            in (61..80) -> arrayOf("B", "4", "B", "D", "B", "7", "7")
            in (81..105) -> arrayOf("F", "1", "B", "D", "D", "9", "7")
            else -> arrayOf("F", "1", "D", "F", "D", "B", "9")
          }
        }

        is PhoneState.VoiceNoneState -> {
          when (speedValue) {
            in (0..60) -> arrayOf("7", "D", "B", "D", "B", "7", "7")
            in (61..80) -> arrayOf("B", "4", "B", "D", "B", "7", "7")
            in (81..105) -> arrayOf("F", "1", "B", "D", "D", "9", "7")
            else -> arrayOf("F", "1", "D", "F", "D", "B", "9")
          }
        }

        is PhoneState.VoiceRecognitionState -> {
          when (speedValue) {
            in (0..60) -> arrayOf("7", "D", "B", "D", "B", "7", "7")
            in (61..80) -> arrayOf("B", "4", "B", "D", "B", "7", "7")
            in (81..105) -> arrayOf("F", "1", "D", "F", "F", "B", "7")
            else -> arrayOf("F", "1", "D", "F", "F", "D", "9")
          }
        }

        is PhoneState.RingPlayingState -> {
          when (speedValue) {
            in (0..60) -> arrayOf("7", "D", "B", "D", "B", "7", "7")
            in (61..80) -> arrayOf("B", "4", "B", "D", "B", "7", "7")
            in (81..105) -> arrayOf("F", "1", "D", "F", "F", "B", "7")
            else -> arrayOf("F", "1", "D", "F", "F", "D", "9")
          }
        }

        is PhoneState.PhoneCallIncoming, PhoneState.PhoneCallActive -> {
          when (speedValue) {
            in (0..60) -> arrayOf("7", "D", "B", "D", "B", "7", "7")
            in (61..80) -> arrayOf("B", "4", "B", "D", "B", "7", "7")
            in (81..105) -> arrayOf("F", "1", "B", "D", "D", "9", "7")
            else -> arrayOf("F", "1", "D", "F", "D", "B", "9")
          }
        }

        else -> {
          // Any state not listed above, including idle, uses this table.
          when (speedValue) {
            in (0..60) -> arrayOf("7", "D", "7", "9", "B", "9", "5")
            in (61..80) -> arrayOf("B", "4", "7", "9", "B", "9", "5")
            in (81..105) -> arrayOf("F", "1", "7", "9", "C", "9", "5")
            else -> arrayOf("F", "1", "7", "A", "C", "9", "5")
          }
        }
      }
    // With accelerationBit set, the second character is the first speed digit; otherwise it is
    // batLow in lowercase hex, e.g. 10 gives "a".
    val sub = if (accelerationBit) speedDigits[0] else batLow.toHexString()
    // Example: MusicState, speed 50, batMedLow 60, digits 1 to 5, accelerationBit true gives 7 + 7
    // + 0 + D + 1234 + 8 + 5 = "770D123485".
    return "7" + sub +
      "0" + speedDigits[1] + statusKey[2] + statusKey[3] + statusKey[4] + statusKey[5] +
      "8" + statusKey[6]
  }
}

/*
 * Fixed set of singleton codes, each wrapping one Int in the 0x8_ and 0x9_ ranges; value returns
 * the same number as code, so callers may read either.
 */
package app.ble.state

sealed class ExtendedCode(val code: Int) {
    val value get() = code
    object FirstExtended : ExtendedCode(code = 0x81)
    object SecondExtended : ExtendedCode(code = 0x82)
    /**
     * Carries 0x83, so by value it sits between SecondExtended and ThirdExtended.
     */
    object FifthExtended : ExtendedCode(code = 0x83)
    object ThirdExtended : ExtendedCode(code = 0x84)
    object FourthExtended : ExtendedCode(code = 0x85)
    object SixthExtended : ExtendedCode(code = 0x86)
    object SeventhExtended : ExtendedCode(code = 0x87)
    object EighthExtended : ExtendedCode(code = 0x88)
    object NinthExtended : ExtendedCode(code = 0x89)
    /**
     * Codes jump from 0x89 to 0x90; no object here takes 0x8A through 0x8F.
     */
    object TenthExtended : ExtendedCode(code = 0x90)
    object EleventhExtended : ExtendedCode(code = 0x91)
    object TwelfthExtended : ExtendedCode(code = 0x92)
    object ThirteenthExtended : ExtendedCode(code = 0x93)
    object FourteenthExtended : ExtendedCode(code = 0x94)
    object FifteenthExtended : ExtendedCode(code = 0x95)
    object SixteenthExtended : ExtendedCode(code = 0x96)
    object SeventeenthExtended : ExtendedCode(code = 0x97)
}

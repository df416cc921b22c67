/*
 * Five singleton mode codes, 0x01 through 0x05, each exposing its number as code.
 */
package app.ble.state

sealed class ModeCode(val code: Int) {
    object FirstMode : ModeCode(code = 0x01)
    object SecondMode : ModeCode(code = 0x02)
    object ThirdMode : ModeCode(code = 0x03)
    object FourthMode : ModeCode(code = 0x04)
    object FifthMode : ModeCode(code = 0x05)
}

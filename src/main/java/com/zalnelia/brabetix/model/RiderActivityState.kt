/*
 * Fixed set of rider activity states, each carrying an integer code from -1 for UNKNOWN through 4
 * for STILL.
 */
package com.zalnelia.brabetix.model

sealed class RiderActivityState(val value: Int) {
    object UNKNOWN : RiderActivityState(-1)
    object IDLE : RiderActivityState(0)
    object WALKING : RiderActivityState(1)
    object RIDING : RiderActivityState(2)
    object PARKED : RiderActivityState(3)
    object STILL : RiderActivityState(4)
}

package app.ble.control

/**
 * Reads the battery level characteristic on each tick.
 */
internal class BatteryTickHandler(
    private val feature: BatteryLevelFeature
) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        // The tick argument is ignored. After disconnect the characteristic is null, and the
        // feature itself receives the read result.
        feature.read(feature.characteristic, feature)
    }
}

/*
 * A LiveData that posts itself when state, currentVersion, latestVersion or changeLogs is
 * assigned, so observers read the fields from the same object; progress posts nothing.
 */
package app.calvono.control

import androidx.lifecycle.LiveData

class OtaStatusData : LiveData<OtaStatusData>() {
    public override fun postValue(value: OtaStatusData?) = super.postValue(value)
    public override fun setValue(value: OtaStatusData?) = super.setValue(value)
    var progress: Int = 0
    var state: OtaState =
        OtaState.Idle
        set(state) {
            // postValue works from any thread, and several changes made before the main thread
            // runs reach observers as one update.
            field = state
            postValue(this)
        }

    var currentVersion = ""
        set(version) {
            field = version
            postValue(this)
        }
    fun setFirmwareVersion(version: String) { currentVersion = version }
    /**
     * JvmName avoids a JVM signature clash with the setter generated for the state property.
     */
    @JvmName("updateState") fun setState(state: OtaState) { this.state = state }
    var latestVersion = ""
        set(version) {
            field = version
            postValue(this)
        }
    var changeLogs = emptyArray<String>()
        set(changeLog) {
            field = changeLog
            postValue(this)
        }
}

package app.calvono.control

import androidx.lifecycle.LiveData

class OtaStatusData : LiveData<OtaStatusData>() {
    /**
     * Unlike the other fields, progress has no setter, so writing it does not call j(this).
     */
    var progress: Int = 0
    var state: OtaState =
        OtaState.Idle
        set(state) {
            field = state
            j(this)
        }

    var currentVersion = ""
        set(version) {
            field = version
            j(this)
        }
    var latestVersion = ""
        set(version) {
            field = version
            j(this)
        }
    var changeLogs = emptyArray<String>()
        set(changeLog) {
            field = changeLog
            j(this)
        }
}

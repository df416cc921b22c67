package app.calvono.control

/**
 * A when over these objects is exhaustive without an else branch.
 */
sealed class OtaState {
    object Checking : OtaState()
    object Idle : OtaState()
    object DownloadFailed : OtaState()
    object Installing : OtaState()
    object Finished : OtaState()
    object Paused : OtaState()
    object Starting : OtaState()
    companion object { val Completed get() = Finished; val Received get() = Installing }
}

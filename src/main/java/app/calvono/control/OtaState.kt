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
    // The controller's names: an upload that the helmet has taken in full is completed; one that it has begun, started.
    companion object { val Completed get() = Checking; val Received get() = Starting }
}

package app.calvono.control

// Ignores the value it receives
object NoOpLongHandler : (Long) -> Unit {
    /**
     * Being an object, one shared instance serves every caller.
     */
    override fun invoke(value: Long) {
    }
}

package app.calvono.control

/**
 * Each call creates a new instance typed for Boolean values.
 */
internal object BooleanLiveDataFactory : () -> l.q.s_2<Boolean> {
    override fun invoke(): l.q.s_2<Boolean> = l.q.s_2()
}

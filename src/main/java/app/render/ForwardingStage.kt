/*
 * Forwards reads to target; commit writes level into session, commits next, then runs a
 * kind-specific follow-up.
 */
package app.render

class ForwardingStage(
    val target: Stage,
    val session: Session,
    val level: Int,
    val next: Stage,
    val kind: Int,
) : Stage {
    override val depth: Int
        get() = target.depth

    override val count: Int
        get() = target.count

    override fun entries(): Map<Any, Any?> = target.entries()

    override fun commit() {
        when (kind) {
            0 -> {
                session.depth = level
                next.commit()
                // Runs after next commits, dropping entries whose CacheEntry epoch differs from
                // session.epoch.
                session.entries.entries.removeAll { (_, value) -> (value as? CacheEntry)?.epoch != session.epoch }
            }

            else -> {
                session.count = level
                next.commit()
                // Reads count back after next has committed, so any change next made is applied.
                session.applyPhase(session.count)
            }
        }
    }

    override fun moveCurrent(): ((Any?) -> Any?)? = target.moveCurrent()
}

/*
 * kind picks the action: 0 stores a SessionState as pending, 1 attaches a CoinRoute for a route,
 * and any other kind binds the scope's session to owner.
 */
package app.render

class SessionBinder(
    val owner: Host,
    val kind: Int,
) : (Any?, Any?) -> Unit {
    override operator fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val state = p2 as SessionState
                owner.session.pending = state
            }

            1 -> {
                val target = p1 as LayoutNodeScope
                val route = p2 as SuspendAction
                target.attach(CoinRoute(owner.session, route, owner.session.intrinsicsMessage))
            }

            else -> {
                val target = p1 as LayoutNodeScope
                // Reuses the scope's session, or creates one and caches it on the scope.
                val session = target.session ?: Session(target, owner.phase).also { target.session = it }
                owner.session = session
                session.reset()
                // Identity check: refresh and update run only when a different phase object
                // arrives.
                if (session.phase !== owner.phase) {
                    session.phase = owner.phase
                    session.refresh(false)
                    LayoutNodeScope.update(session.kind, false, 7)
                }
            }
        }
    }
}

package app.navigation.screens

import x0.Q0_2

/**
 * Once the transition has settled on its target entry, marks the visible entries as finished
 * and drops every map entry except the one keyed by the target entry.
 */
internal class SelectionSyncJob(
  private val stateHolder: Y.v0_2,
  private val navController: C2.M_2,
  private val entryMap: MutableMap<Any?, Any?>,
  private val backStackEntries: Q0_2<*>,
  private val destinationCache: D2.i_2,
) {
  @Suppress("UNUSED_PARAMETER")
  suspend operator fun invoke(scope: W5.z) {
    val current = stateHolder.a.c()
    val target = stateHolder.d
    // Nothing happens until the transition's current state equals its target.
    if (current == target.value) {
      val currentEntry = navController.g.n() as C2.l_2?
      if (currentEntry == null || target.value == (navController.g.n() as C2.l_2?)) {
        for (entry in backStackEntries.value as List<*>) {
          destinationCache.b().b(entry as C2.l_2)
        }
        // Keys are copied first, because removing from entryMap while iterating its entries would
        // throw for standard maps.
        val stale = LinkedHashMap<Any?, Any?>()
        for (entry in entryMap.entries) {
          if (entry.key != (target.value as C2.l_2).R) {
            stale[entry.key] = entry.value
          }
        }
        for (entry in stale.entries) {
          entryMap.remove(entry.key)
        }
      }
    }
  }
}

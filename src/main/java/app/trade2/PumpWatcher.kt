/*
 * Collects the live pumpNew flow into a TrendingEmitter bound to the owner.
 */
package app.trade2

class PumpWatcher(private val owner: HomeViewModel) {
    suspend fun invoke() {
        owner.repository.live.pumpNew.collect(TrendingEmitter(owner, 2))
    }
}

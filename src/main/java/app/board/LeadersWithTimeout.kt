package app.board

import `fun`.beldara.app.data.Leader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class LeadersWithTimeout(private val state: LeaderboardViewModel) {
  // Returns null when the request fails or takes longer than 15 s.
  suspend fun load(): List<Leader>? = try {
    withTimeout(15_000) {
      LeadersFetcher(state = state).fetch()
    }
  } catch (e: TimeoutCancellationException) {
    null
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    null
  }
}

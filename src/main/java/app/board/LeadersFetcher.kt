/*
 * Fetches calls through the repository and returns only the by-average leaders, or an empty list.
 */
package app.board

import `fun`.beldara.app.data.Leader

class LeadersFetcher(private val state: LeaderboardViewModel) {
  suspend fun fetch(): List<Leader> {
    val fetch = state.repo.calls()
    return fetch.leaders?.byAverage.orEmpty()
  }
}

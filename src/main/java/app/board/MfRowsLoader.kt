/*
 * Suspend function object whose call returns the rows from the owner's repo mfRows().
 */
package app.board

import `fun`.beldara.app.data.MfRow
import kotlinx.coroutines.CoroutineScope

class MfRowsLoader(private val owner: LeaderboardViewModel) : suspend (CoroutineScope) -> List<MfRow> {
  override suspend fun invoke(scope: CoroutineScope): List<MfRow> = owner.repo.mfRows()
}

/*
 * Fetches calls by delegating to the repository.
 */
package app.pages

import `fun`.beldara.app.data.CallsResp

internal suspend fun CallsViewModel.fetchCalls(): CallsResp =
  repository.calls()

/*
 * Feeds each AdminPreview cookie emission into a stage-0 StageCollector for this view model.
 */
package app.create

import `fun`.beldara.app.data.AdminPreview

internal class AdminCookieCollector(private val viewModel: CoinLaunchViewModel) {
    suspend fun run() {
        AdminPreview.cookie.collect(StageCollector(viewModel, 0))
    }
}

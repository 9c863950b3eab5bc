/*
 * One-shot suspend job that just calls PaySol.refreshFlag and returns.
 */
package app.create

import `fun`.beldara.app.data.PaySol

internal class RefreshPaySolJob {
    suspend fun run() {
        PaySol.refreshFlag()
    }
}

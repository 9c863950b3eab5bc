package app.create

import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.PaySol

/**
 * Immutable UI snapshot. fund, solIn, solUsd and solError go together, and solIn is counted in lamports.
 */
data class CreateState(
    val busy: Boolean,
    val status: String,
    val error: String?,
    val doneMint: String?,
    val sol: Double?,
    val config: EvmLaunch.Config?,
    val chain: String,
    val address: String?,
    val ethBalance: Double?,
    val link: EvmLaunch.Link?,
    val linking: Boolean,
    val paySol: Boolean,
    val fund: PaySol.CreateFund?,
    val solIn: Long?,
    val solUsd: Double?,
    val solError: String?,
    val solanaAddress: String? = null,
    // Results of an EVM launch; cleared when the chain choice changes.
    val txHash: String? = null, val notice: String? = null,
)

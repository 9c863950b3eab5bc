package app.create

import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.PaySol

/**
 * Immutable UI snapshot. The ps-prefixed fields go together, and psSolIn is counted in lamports.
 */
internal data class CreateState(
    val busy: Boolean,
    val status: String,
    val error: String?,
    val doneMint: String?,
    val sol: Double?,
    val cfg: EvmLaunch.Config?,
    val chain: String,
    val evmAddr: String?,
    val ethBal: Double?,
    val link: EvmLaunch.Link?,
    val linking: Boolean,
    val paySol: Boolean,
    val psFund: PaySol.CreateFund?,
    val psSolIn: Long?,
    val psSolUsd: Double?,
    val psErr: String?
)

/*
 * Maps a CoinState to a copy with one fixed change picked by kind; several codes share the same
 * change, and any code outside 0 to 28 sets stage to Confirm.
 */
package app.trade2

/** Applies one fixed change to a [CoinState], chosen by [kind]. */
class StateReducer(@JvmField val kind: Int) : (CoinState) -> CoinState {
    override fun invoke(s: CoinState): CoinState = when (kind) {
        // Clears the pending transaction, its fee and its error together; code 18 does the same
        // but leaves txError as it was.
        0 -> s.copy(tx = null, txFee = 0.0, txError = null)
        1 -> s.copy(loading = true)
        2 -> s.copy(err = null, completed = true)
        // Falls back to an empty list when allPools is null, so pools is never set to null by this
        // branch.
        3 -> s.copy(pools = s.allPools ?: emptyList())
        4 -> s.copy(page = 1)
        5 -> s.copy(kind = ChainType.Sol)
        6 -> s.copy(kind = ChainType.Sol)
        7 -> s.copy(showChainMenu = true)
        8 -> s.copy(evmQ = null)
        9 -> s.copy(loading = true)
        10 -> s.copy(loading = false)
        11 -> s.copy(stage = BuildInfo.Sign)
        12 -> s.copy(stage = BuildInfo.Confirm)
        13 -> s.copy(stage = BuildInfo.Sign)
        14 -> s.copy(stage = BuildInfo.Confirm)
        15 -> s.copy(stage = BuildInfo.Sign)
        16 -> s.copy(err = null)
        17 -> s.copy(stage = BuildInfo.Confirm)
        18 -> s.copy(tx = null, txFee = 0.0)
        19 -> s.copy(submitted = true)
        20 -> s.copy(sheetOpen = false)
        21 -> s.copy(showDialog = false)
        22 -> s.copy(err = null)
        23 -> s.copy(page = 1)
        24 -> s.copy(sheetOpen = true)
        25 -> s.copy(stage = BuildInfo.Sign)
        26 -> s.copy(stage = BuildInfo.Confirm)
        27 -> s.copy(stage = BuildInfo.Build)
        28 -> s.copy(stage = BuildInfo.Sign)
        else -> s.copy(stage = BuildInfo.Confirm)
    }
}

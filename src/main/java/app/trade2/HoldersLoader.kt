package app.trade2

import `fun`.beldara.app.data.HolderRow

private suspend fun CoinViewModel.fetchHolders(): List<HolderRow>? {
    // Ids containing ':' are split and looked up through the risk endpoint.
    return if (!mint.contains(":")) {
        // Empty or missing extInfo holders fall back to the holders endpoint.
        repository.extInfo(mint)?.holders?.takeIf { it.isNotEmpty() }
            ?: repository.holders(mint)
    } else {
        // Splits on the first ':' only; the asset part keeps any later colons.
        val prefix = mint.substringBefore(":")
        val asset = mint.substringAfter(":")
        repository.p2.risk(prefix, asset)?.holders ?: emptyList()
    }
}

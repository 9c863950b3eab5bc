package app.board

/**
 * All fields are vals; derive new states with copy.
 */
data class PairsState(
    val chain: String, val tab: Int, val lists: Map<String, List<DexPair>>,
    val chains: List<Pair<String, String>>, val error: Boolean,
)

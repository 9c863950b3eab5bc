package app.market

object ChainRegistry {
    /** Default chain, returned by [findChain] when no key matches. */
    val SOLANA = ChainMeta("solana", "Solana", "Solana", "SOL", "solana")

    /**
     * This order is the order after Solana in SUPPORTED_CHAINS.
     */
    val CHAINS = listOf(
        ChainMeta("base", "Base", "Base", "ETH", "base"),
        ChainMeta("bsc", "BNB Chain", "BSC", "BNB", "bsc"),
        ChainMeta("eth", "Ethereum", "ETH", "ETH", "ethereum"),
        ChainMeta("robinhood", "Robinhood Chain", "Robinhood", "ETH", "robinhood"),
    )

    /** Chain keys that [isSupported] reports as unsupported. */
    private val UNSUPPORTED_KEYS = setOf("bsc", "eth")

    init {
        // The filtered result is not used; every chain in CHAINS stays in SUPPORTED_CHAINS.
        CHAINS.filter { isSupported(it.key) }
    }

    /** Solana followed by every chain in [CHAINS]. */
    val SUPPORTED_CHAINS: List<ChainMeta> = listOf(SOLANA) + CHAINS

    /**
     * Exact, case-sensitive key match. A null or unknown key returns SOLANA, never null.
     */
    fun findChain(key: String?): ChainMeta = SUPPORTED_CHAINS.find { it.key == key } ?: SOLANA

    /**
     * Only "bsc" and "eth" give false. Any other key gives true, including unknown ones.
     */
    fun isSupported(key: String): Boolean = key !in UNSUPPORTED_KEYS

}

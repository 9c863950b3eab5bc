package app.trade2

/** What a coin page holds: still loading, a Solana token, an EVM token, or a coin launched in the app. */
enum class ChainType { Loading, Sol, Evm, Mf }

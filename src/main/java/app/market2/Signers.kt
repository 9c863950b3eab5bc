package app.market2

/** Signs a text message with the wallet; returns the signature. */
typealias RewardsMessageSigner = suspend (String) -> String

/** Signs a serialized transaction with the wallet; returns the signed transaction. */
typealias RewardsTxSigner = suspend (String) -> String

/** Signs the room sign-in message; returns the signature as Base58. */
typealias FetchStringCoroutine = suspend (String) -> String

package app.auth.flows

/** The sign-in state under the name the trade screens use. */
typealias WalletSession = AuthStore

package com.branevel

import org.sol4k.PublicKey

/**
 * Información de una cuenta de token (subconjunto).
 */
data class TokenAccount(val pubkey: PublicKey)

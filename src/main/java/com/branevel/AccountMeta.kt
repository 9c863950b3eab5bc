/*
 * Describes an account's key with its signer and writable flags, and converts itself into an
 * org.sol4k AccountMeta with the same three values.
 */
package com.branevel

import org.sol4k.PublicKey

data class AccountMeta(
    val pubkey: PublicKey,
    val isSigner: Boolean,
    val isWritable: Boolean
) {
    internal fun toInternal(): org.sol4k.AccountMeta {
        return org.sol4k.AccountMeta(pubkey, isSigner, isWritable)
    }
}

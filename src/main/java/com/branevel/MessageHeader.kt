package com.branevel

/**
 * Cabecera de mensaje de transacción.
 */
data class MessageHeader(
    val numRequiredSignatures: Int,
    val numReadonlySignedAccounts: Int,
    val numReadonlyUnsignedAccounts: Int,
)

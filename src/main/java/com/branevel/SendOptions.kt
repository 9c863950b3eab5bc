package com.branevel

/**
 * Opciones para enviar transacción.
 */
data class SendOptions(
    val skipPreflight: Boolean = false,
    val preflightCommitment: String = "confirmed",
    val maxRetries: Int = 3,
)

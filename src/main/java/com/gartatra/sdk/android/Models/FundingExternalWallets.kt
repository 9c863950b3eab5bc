package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import app.json.m_2
import app.json.o_2

/**
 * Absent fields decode as disabled; both nullable amounts use the o_2 serializer.
 */
@Serializable
data class FundingExternalWallets(
    val enabled: Boolean = false,
    @Serializable(with = o_2::class)
    val minAmount: m_2? = null,
    @Serializable(with = o_2::class)
    val defaultSettings: m_2? = null
)

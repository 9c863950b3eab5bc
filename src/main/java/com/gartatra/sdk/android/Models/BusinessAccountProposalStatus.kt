package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Status of a BusinessAccount proposal.
 */
@Serializable
enum class BusinessAccountProposalStatus {
    /**
     * Constant names are the serialized values, so renaming one changes the wire format.
     */
    pending,
    executed,
    expired,
    vetoed
}

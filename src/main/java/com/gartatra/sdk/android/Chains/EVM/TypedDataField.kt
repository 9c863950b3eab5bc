package com.gartatra.sdk.android.Chains.EVM

/**
 * One member of a typed-data struct definition: its name and type string.
 */
data class TypedDataField(
    /** Field name */
    val name: String,

    /** Field type */
    val type: String
)

/*
 * Data holder for one account's lamports, owner, data, executable flag and rent epoch.
 */
package com.branevel

import org.sol4k.PublicKey

data class AccountInfo(
    val lamports: Long,
    val owner: PublicKey?,
    val data: String,
    val executable: Boolean,
    val rentEpoch: Double?
)

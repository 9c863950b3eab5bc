/*
 * Holds one posted call with its market figures, engagement counts and optional position, and
 * converts its ISO-8601 creation time to epoch seconds.
 */
package app.callout

import java.time.Instant

/**
 * createdAtSeconds is 0 whenever createdAt fails Instant.parse.
 */
data class CoinCall(
    val id: String, val handle: String, val note: String, val mcapSol: Double,
    val multiple: Double, val changePct: Double, val wallet: String?, val createdAt: String,
    val avatar: String?, val parentId: String?, val xUserId: String, val pos: CallPosition?,
    val likes: Int, val reposts: Int, val shares: Int, val views: Int, val updates: Int, val liked: Boolean
) { val createdAtSeconds: Long get() = runCatching { Instant.parse(createdAt).epochSecond }.getOrDefault(0L) }

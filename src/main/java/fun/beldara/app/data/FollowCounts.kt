package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/** Following and follower counts. */
@Serializable
data class FollowCounts(val following: Int = 0, val followers: Int = 0)

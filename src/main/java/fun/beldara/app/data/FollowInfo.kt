package `fun`.beldara.app.data

/** Following and follower counts, and whether the current user follows. */
data class FollowInfo(val following: Int = 0, val followers: Int = 0, val iFollow: Boolean = false)

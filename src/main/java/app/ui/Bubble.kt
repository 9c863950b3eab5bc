package app.ui

import `fun`.beldara.app.data.HolderRow

/**
 * A holder drawn as a bubble: its [role], radius [r], centre ([x], [y]) and [phase].
 */
data class Bubble(
    val h: HolderRow,
    val role: BubbleRole,
    val r: Float,
    val x: Float,
    val y: Float,
    val phase: Float,
)

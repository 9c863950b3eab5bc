/*
 * Immutable bot settings; defaults leave it off, unpaused, in auto mode, with no handles.
 */
package app.autolaunch

data class BotConfig(
    val on: Boolean = false,
    val mode: String = "auto",
    val paused: Boolean = false,
    val handles: List<String> = emptyList(),
    val withinMin: Int = 10,
    val firstBuy: kotlin.Double = 0.1,
    val maxPerDay: Int = 3,
    val maxSolPerDay: kotlin.Double = 0.5
) {
    /**
     * Prints all eight fields under the label Cfg.
     */
    override fun toString(): String =
        "Cfg(on=$on, mode=$mode, paused=$paused, handles=$handles, withinMin=$withinMin, firstBuy=$firstBuy, maxPerDay=$maxPerDay, maxSolPerDay=$maxSolPerDay)"
}

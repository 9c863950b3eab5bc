package app.ui

/**
 * The config that InputSanitizer's last kind edits, a drop percentage typed as text. The first
 * commit casts it to BotConfig, whose eight fields (see its toString) hold no drop percentage.
 */
data class DropConfig(val dropPct: Double)

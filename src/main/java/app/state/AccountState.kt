package app.state

/** What the settings menu's account rows depend on: whether the achievements row shows. */
data class AccountState(val achievementsVisible: Boolean)

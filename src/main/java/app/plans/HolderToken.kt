package app.plans

/** The coin whose holders the games' verify row speaks to (its symbol is shown). */
typealias HolderToken = app.autolaunch.GameCoin

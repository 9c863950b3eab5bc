package `fun`.beldara.app.data

import app.autolaunch.GameApi

/** Requests from screens without a nav controller to open a top-level route by name. */
object MMF {
    fun openTab(route: String) = GameApi.emitWallet(route)
}

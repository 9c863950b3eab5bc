/*
 * Holds a game's id, title, icon and blurb; toString shortens icon to ic.
 */
package app.autolaunch

data class GameInfo(
    val id: String,
    val title: String,
    val icon: String,
    val blurb: String
) {
    override fun toString(): String =
        "Game(id=$id, title=$title, ic=$icon, blurb=$blurb)"
}

/*
 * Holds one room message; toString abbreviates sender as w.
 */
package app.market2

data class RoomMessage(val id: String, val sender: String, val timestamp: Long, val text: String) {
    override fun toString(): String = "RoomMsg(id=$id, w=$sender, t=$timestamp, text=$text)"
}

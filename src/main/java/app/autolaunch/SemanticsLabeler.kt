package app.autolaunch

class SemanticsLabeler(val coin: GameInfo, val kind: Int) : K5.c_2 {
    override fun invoke(o: Any?): Any? {
        val properties = o as p1.i_2
        when (kind) {
            0 -> {
                // Kind 0 gives a "game-" tag. With id 7 this is "game-7".
                p1.r_2.d(properties, "game-" + coin.id)
                return x5.z.a
            }
            // Kinds 1, 2 and any other value all give the same "cover-" tag.
            1 -> {
                p1.r_2.d(properties, "cover-" + coin.id)
                return x5.z.a
            }
            2 -> {
                p1.r_2.d(properties, "cover-" + coin.id)
                return x5.z.a
            }
            else -> {
                p1.r_2.d(properties, "cover-" + coin.id)
                return x5.z.a
            }
        }
    }
}

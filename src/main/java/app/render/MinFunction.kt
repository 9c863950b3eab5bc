/*
 * Returns the smaller of two ints; MIN is one shared instance.
 */
package app.render

import kotlin.math.min

class MinFunction : (Int, Int) -> Int {
    override operator fun invoke(p1: Int, p2: Int): Int = min(p1, p2)

    companion object {
        val MIN: MinFunction = MinFunction()
    }
}

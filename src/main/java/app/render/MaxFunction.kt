/*
 * Returns the larger of two ints; MAX is one shared instance.
 */
package app.render

import kotlin.math.max

class MaxFunction : (Int, Int) -> Int {
    override operator fun invoke(p1: Int, p2: Int): Int = max(p1, p2)

    companion object {
        val MAX: MaxFunction = MaxFunction()
    }
}

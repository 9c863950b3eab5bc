/*
 * A zero-argument function whose M selects one of two computations on N. When M is 0 it returns a
 * value directly. Otherwise it works out an index and returns N.i(index).
 */
package h0

import kotlin.jvm.internal.Lambda
import x0.a0_2

class D_2(
    @JvmField val N: E_2,
    @JvmField val M: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (M) {
            0 -> {
                val owner = N
                // If N.j.c() is true the result comes from N.s.g(), otherwise from N.j().
                return if (owner.j.c()) owner.s.g() else owner.j()
            }
            else -> {
                val owner = N
                val index: Int
                if (!owner.j.c()) {
                    index = owner.j()
                } else {
                    val target = owner.r
                    // A value of -1 from r.g() means no target is set, so the offset comparison
                    // decides the index.
                    if (target.g() != -1) {
                        index = target.g()
                    } else {
                        // Compare the current offset against the threshold fraction to pick the page
                        val offset = Math.abs((owner.c.P as a0_2).g())
                        // The threshold is |min(p.y(J_2.a), m()/2) / m()|. For example, with m() =
                        // 100 and p.y = 30 it is 0.3. An offset of 0.4 then gives d or d+1
                        // depending on E_3, while an offset of 0.2 gives j().
                        val maxDist = Math.abs(
                            Math.min(owner.p.y(J_2.a), owner.m() / 2.0f) / owner.m()
                        )
                        index = if (offset >= maxDist) {
                            if (owner.E_3.value as Boolean) {
                                owner.d + 1
                            } else {
                                owner.d
                            }
                        } else {
                            owner.j()
                        }
                    }
                }
                return owner.i(index)
            }
        }
    }
}

/*
 * Holds one-argument lambdas chosen by variant. Variant 0 returns the first non-null a0 result
 * along the sequence C2.f_2.b gives for the scope's destination; failing that, it returns mapper's
 * result, or null if mapper is null. Variant 1 builds an H0.g_2 with a fresh id. Variants 2 to 7
 * split the Long inside a D1.j into its high and low 32 bits and pass one half to mapper, which
 * must then be non-null.
 */
package app.navigation.screens

/**
 * Small mapping lambdas picked by [variant]: a size transform lookup along the destination hierarchy,
 * an observer factory, size mappers that replace one packed dimension, and offset mappers built from one dimension.
 */
internal class OffsetMapper(
  private val variant: Int,
  private val mapper: ((Any?) -> Any?)?,
) : (Any?) -> Any? {
  override fun invoke(key: Any?): Any? {
    when (variant) {
      0 -> {
        val scope = key as X.p_2
        val destination = (scope.c() as C2.l_2).N as D2.h_2
        val iterator = C2.f_2.b(destination).iterator()
        var found: X.T_2? = null
        while (iterator.hasNext()) {
          val candidate = iterator.next() as C2.F_2
          found = when (candidate) {
            is D2.h_2 -> candidate.a0?.invoke(scope) as X.T_2?
            else -> null
          }
          if (found != null) break
        }
        var result: X.T_2? = null
        if (found == null) {
          val fallback = mapper
          if (fallback != null) {
            result = fallback(scope) as X.T_2?
          }
        } else {
          result = found
        }
        return result
      }
      1 -> {
        val observed = key as H0.m_2
        val id = synchronized(H0.p_2.b) {
          // Post-increment under the lock gives each caller a distinct id: with d at 5, this call
          // gets 5 and leaves d at 6.
          H0.p_2.d++
        }
        return H0.g_2(id, observed, mapper)
      }
      2 -> {
        val packed = (key as D1.j).a
        val height = (packed and 0xffffffffL).toInt()
        // For example, packed 0x0000006400000032 splits into 100 and 50, and the result keeps 100
        // and puts mapper(50) in second place.
        val size = M5.a_2.F((packed shr 32).toInt(), (mapper!!(height) as Number).toInt())
        return D1.j(size)
      }
      3 -> {
        val packed = (key as D1.j).a
        val height = (packed and 0xffffffffL).toInt()
        val size = M5.a_2.F((packed shr 32).toInt(), (mapper!!(height) as Number).toInt())
        return D1.j(size)
      }
      4 -> {
        // Here mapper of the high half goes first and 0 goes second, while variant 5 and the last
        // branch put 0 first and mapper of the low half second.
        val width = ((key as D1.j).a shr 32).toInt()
        val offset = E.e_2.k((mapper!!(width) as Number).toInt(), 0)
        return D1.h_2(offset)
      }
      5 -> {
        val height = (0xffffffffL and (key as D1.j).a).toInt()
        val offset = E.e_2.k(0, (mapper!!(height) as Number).toInt())
        return D1.h_2(offset)
      }
      6 -> {
        val width = ((key as D1.j).a shr 32).toInt()
        val offset = E.e_2.k((mapper!!(width) as Number).toInt(), 0)
        return D1.h_2(offset)
      }
      else -> {
        val height = (0xffffffffL and (key as D1.j).a).toInt()
        val offset = E.e_2.k(0, (mapper!!(height) as Number).toInt())
        return D1.h_2(offset)
      }
    }
  }
}

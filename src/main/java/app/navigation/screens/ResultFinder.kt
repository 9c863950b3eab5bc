/*
 * Chooses a transition for a scope by walking the sequence C2.f_2.b gives for a destination.
 * Variant 0 takes that destination from scope.c(), and other variants take it from scope.a(). When
 * both context.c and w6.l_2.d(flag) are false, variant 0 asks each D2.h_2 for W and other variants
 * ask for X, falling back to fallbackLambda. Otherwise they ask for Y or Z and fall back to
 * primaryLambda. The first non-null value wins, and elements of other types are skipped.
 */
package app.navigation.screens

import x0.W_2

/**
 * Resolves the enter (variant 0) or exit (other variants) transition by walking the destination hierarchy;
 * the first destination that supplies one wins, otherwise the given fallback lambda is used.
 */
internal class ResultFinder(
  private val dialogContext: D2.i_2,
  private val primaryLambda: (Any?) -> Any?,
  private val fallbackLambda: (Any?) -> Any?,
  private val stateFlag: W_2<*>,
  private val variant: Int,
) : (Any?) -> Any? {
  override fun invoke(target: Any?): Any? {
    val popLambda = primaryLambda
    val pushLambda = fallbackLambda
    val flag = stateFlag
    // result stays null until either an element or a fallback supplies a value.
    var result: Any? = null
    val context = dialogContext
    when (variant) {
      0 -> {
        val scope = target as X.p_2
        val destination = (scope.c() as C2.l_2).N as D2.h_2
        // For example, if context.c is true this block is skipped, so variant 0 reads Y and, if no
        // element supplies one, uses primaryLambda.
        if (!(context.c.value as Boolean) && !w6.l_2.d(flag)) {
          val iterator = C2.f_2.b(destination).iterator()
          while (iterator.hasNext()) {
            val candidate = iterator.next() as C2.F_2
            val transition = when (candidate) {
              is D2.h_2 -> candidate.W?.invoke(scope) as X.L_2?
              else -> null
            }
            if (transition != null) {
              result = transition
              break
            }
          }
          if (result == null) {
            // The cast does not accept null, so the fallback lambda must return a transition or
            // this line throws.
            result = pushLambda(scope) as X.L_2
          }
          return result
        }
        val iterator = C2.f_2.b(destination).iterator()
        while (iterator.hasNext()) {
          val candidate = iterator.next() as C2.F_2
          val transition = when (candidate) {
            is D2.h_2 -> candidate.Y?.invoke(scope) as X.L_2?
            else -> null
          }
          if (transition != null) {
            result = transition
            break
          }
        }
        if (result == null) {
          result = popLambda(scope) as X.L_2
        }
        return result
      }
      else -> {
        val scope = target as X.p_2
        val destination = (scope.a() as C2.l_2).N as D2.h_2
        if (!(context.c.value as Boolean) && !w6.l_2.d(flag)) {
          val iterator = C2.f_2.b(destination).iterator()
          while (iterator.hasNext()) {
            val candidate = iterator.next() as C2.F_2
            val transition = when (candidate) {
              is D2.h_2 -> candidate.X?.invoke(scope) as X.M_2?
              else -> null
            }
            if (transition != null) {
              result = transition
              break
            }
          }
          if (result == null) {
            result = pushLambda(scope) as X.M_2
          }
          return result
        }
        val iterator = C2.f_2.b(destination).iterator()
        while (iterator.hasNext()) {
          val candidate = iterator.next() as C2.F_2
          val transition = when (candidate) {
            is D2.h_2 -> candidate.Z?.invoke(scope) as X.M_2?
            else -> null
          }
          if (transition != null) {
            result = transition
            break
          }
        }
        if (result == null) {
          // The same non-null rule applies here: if primaryLambda returns null, this line throws.
          result = popLambda(scope) as X.M_2
        }
        return result
      }
    }
  }
}

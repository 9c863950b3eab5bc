/*
 * Restart lambda: each invoke calls w6.l_2.b again with the nine captured values, the composer
 * from the first argument and an adjusted changed value. All three variant branches run the same
 * steps, and flags is never read.
 */
package app.navigation.screens

/**
 * Recomposition entry point that calls the navigation host again with the captured arguments.
 */
internal class NavHostWrapper(
  private val navController: C2.M_2,
  private val navBackStack: C2.I_2,
  private val modifier: J0.o_2,
  private val alignment: J0.c_2,
  private val onPrimaryAction: (Any?) -> Any?,
  private val onSecondaryAction: (Any?) -> Any?,
  private val onCancel: (Any?) -> Any?,
  private val onRetry: (Any?) -> Any?,
  private val onDismiss: (Any?) -> Any?,
  private val changed: Int,
  private val variant: Int,
) : (Any?, Any?) -> Any? {
  override fun invoke(composerArg: Any?, flags: Any?): Any? {
    when (variant) {
      0 -> {
        // The first argument must be an x0.m_2, and anything else throws ClassCastException.
        val composer = composerArg as x0.m_2
        // changed or 1 sets the lowest bit before x0.d_2.a0 receives the value, so 6 becomes 7
        // while 7 stays 7.
        val updatedChanged = x0.d_2.a0(changed or 1)
        val secondary = onSecondaryAction
        val cancel = onCancel
        // The arguments keep the constructor's order, with the composer and the changed value
        // last.
        w6.l_2.b(navController, navBackStack, modifier, alignment, onPrimaryAction, secondary, cancel, onRetry, onDismiss,
            composer, updatedChanged)
        return Unit
      }
      1 -> {
        val composer = composerArg as x0.m_2
        val updatedChanged = x0.d_2.a0(changed or 1)
        val secondary = onSecondaryAction
        val cancel = onCancel
        w6.l_2.b(navController, navBackStack, modifier, alignment, onPrimaryAction, secondary, cancel, onRetry, onDismiss,
            composer, updatedChanged)
        return Unit
      }
      else -> {
        val composer = composerArg as x0.m_2
        val updatedChanged = x0.d_2.a0(changed or 1)
        val secondary = onSecondaryAction
        val cancel = onCancel
        w6.l_2.b(navController, navBackStack, modifier, alignment, onPrimaryAction, secondary, cancel, onRetry, onDismiss,
            composer, updatedChanged)
        return Unit
      }
    }
  }
}

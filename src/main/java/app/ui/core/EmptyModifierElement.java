/*
 * Provides one shared element with no state, exposed through instance. Its float value is always
 * zero, key lookups and context combining go to Z2.f_2 helpers, and folding calls the operation
 * once with this element.
 */
package app.ui.core;

import J0.q_2;

public final class EmptyModifierElement implements q_2 {
   public static final EmptyModifierElement instance = new EmptyModifierElement();

   @Override
   public final B5.i_2 B(B5.i_2 context) {
      return Z2.f_2.a0(this, context);
   }

   @Override
   public final float I() {
      return 0.0F;
   }

   @Override
   public final B5.g_2 O(B5.h_2 key) {
      return Z2.f_2.M(this, key);
   }

   @Override
   public final Object u(Object initial, K5.e_2 operation) {
      return operation.invoke(initial, this);
   }

   @Override
   public final B5.i_2 v(B5.h_2 key) {
      return Z2.f_2.W(this, key);
   }
}

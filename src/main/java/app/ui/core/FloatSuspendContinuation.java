/*
 * Continuation frame for FloatAnimation.animateBy: on resume it stores the value and calls
 * animateBy again with this frame, so the suspended call can continue.
 */
package app.ui.core;

public final class FloatSuspendContinuation extends D5.c_2 {
   public FloatAnimation pendingOwner;
   public Object result;
   public final FloatAnimation owner;
   public int stateBits;

   public FloatSuspendContinuation(FloatAnimation animation, D5.c_2 completion) {
      super(completion);
      this.owner = animation;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Setting the sign bit marks the frame as resumed.
      this.stateBits |= Integer.MIN_VALUE;
      return this.owner.animateBy(0.0F, this);
   }
}

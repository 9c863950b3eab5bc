/*
 * Pointer input helpers: a shared default handler factory, and a function that returns modifier.l
 * applied to a new SuspendPointerInputElement built from key and block.
 */
package app.pointer;

import androidx.compose.ui.input.pointer.SuspendPointerInputElement;

public abstract class PointerInputs {
    public static final PlatformHandlerFactory defaultScope = new PlatformHandlerFactory(y5.x_2.M, null);

    public static final J0.o_2 applyPointerInput(J0.o_2 modifier, Object key, K5.e_2 block) {
        return modifier.l(new SuspendPointerInputElement(key, null, null, block, 6));
    }
}

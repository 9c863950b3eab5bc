/*
 * Stateless shared content lambda that draws BorderModifiers.Border with its default arguments,
 * unless the flags and the composer allow the call to be skipped.
 */
package app.board;

import app.widgets.BorderModifiers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingleton implements Function2 {
    public static final ComposableSingleton INSTANCE = new ComposableSingleton();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        x0.m_2 composer = (x0.m_2) obj;
        // Skip the group when nothing changed and the composer allows skipping
        if ((((Number) obj2).intValue() & 3) != 2 || !((x0.q_2) composer).D()) {
            BorderModifiers.Border(null, null, false, 0L, composer, 0, 15);
        } else {
            ((x0.q_2) composer).R();
        }
        return Unit.INSTANCE;
    }
}

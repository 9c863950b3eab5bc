/*
 * Replays a Components.itemList call with the list, count, modifier, spacing, enabled flag and
 * handler captured at construction, using the composer given to invoke.
 */
package app.icons;

import app.components.Components;
import java.util.List;

public final class ItemListLambda2 implements K5.e_2 {
    public final List items;
    public final int count;
    public final J0.o_2 modifier;
    public final float spacing;
    public final boolean enabled;
    public final K5.c_2 handler;
    public final int changedFlags;
    public final int defaultFlags;

    public ItemListLambda2(List items, int count, J0.o_2 modifier, float spacing, boolean enabled, K5.c_2 handler, int changedFlags, int defaultFlags) {
        this.items = items;
        this.count = count;
        this.modifier = modifier;
        this.spacing = spacing;
        this.enabled = enabled;
        this.handler = handler;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // The stored flags with the lowest bit forced on (a stored 0 becomes 1) are what x0.d_2.a0
        // receives.
        int changedFlags = x0.d_2.a0(this.changedFlags | 1);
        K5.c_2 handler = this.handler;
        // items is the same list reference the constructor got, so changes made to that list after
        // construction are seen by the replayed call.
        Components.itemList(items, count, modifier, spacing, enabled, handler, (x0.m_2) composer, changedFlags, defaultFlags);
        return x5.z.a;
    }
}

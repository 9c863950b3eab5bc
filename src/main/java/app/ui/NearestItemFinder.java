/*
 * Hit-tests a pointer offset against a list of Bubble items and writes the result into a shared
 * state holder, toggling the selection. A hit on a bubble that is not selected selects it. A hit
 * on the selected bubble, or a miss, clears the selection.
 */
package app.ui;

import java.util.List;
import java.util.ListIterator;

public final class NearestItemFinder implements K5.c_2 {
    public final List items;
    public final float threshold;
    public final x0.W_2 state;

    public NearestItemFinder(List items, float threshold, x0.W_2 state) {
        this.items = items;
        this.threshold = threshold;
        this.state = state;
    }

    public final Object invoke(Object obj) {
        P0.c_2 offset = ((P0.c_2) obj);
        List list = this.items;
        // Iterates from the last item backwards, so where bubbles overlap, the later entry wins.
        ListIterator listIterator = list.listIterator(list.size());
        Object o = null;
        while (true) {
            if (listIterator.hasPrevious()) {
                Object previous = listIterator.previous();
                Bubble bubble = (Bubble) previous;
                // A bubble counts as hit within its radius plus four times threshold. With radius
                // 20 and threshold 2, points up to 28 from the centre count.
                if ((float) Math.hypot(bubble.centerX - P0.c_2.d(offset.a), bubble.centerY -
                        P0.c_2.e(offset.a)) <= bubble.radius + this.threshold * 4) {
                    o = previous;
                    break;
                }
            } else {
                break;
            }
        }

        Bubble found = (Bubble) o;
        Object current = this.state.getValue();
        // A found bubble equal to the current value is a repeated hit on the selected bubble, so
        // it is deselected.
        if (found != null && !found.equals(current)) {
            current = found;
        } else {
            current = null;
        }

        this.state.setValue(((Bubble) current));
        return x5.z.a;
    }
}

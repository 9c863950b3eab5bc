/*
 * Value object for one scroll capture candidate, holding a node, its depth, its viewport bounds in
 * window coordinates and its layout coordinates. toString prints all four values.
 */
package app.ui.core;

import D1.i_2;

import i1.d0_2;

import p1.m_2;

public final class ScrollCaptureCandidate {
    public final m_2 node;

    public final int depth;

    public final i_2 viewportBounds;

    public final d0_2 coordinates;

    public ScrollCaptureCandidate(
        m_2 node,
        int depth,
        i_2 viewportBoundsInWindow,
        d0_2 coordinates
    ) {
        this.node = node;
        this.depth = depth;
        // The viewportBoundsInWindow argument is stored in the field viewportBounds, but toString
        // still uses the label viewportBoundsInWindow.
        this.viewportBounds = viewportBoundsInWindow;
        this.coordinates = coordinates;
    }

    @Override
    public final String toString() {
        return "ScrollCaptureCandidate(node=" + this.node + ", depth=" + this.depth
            + ", viewportBoundsInWindow=" + this.viewportBounds + ", coordinates=" + this.coordinates + ")";
    }
}

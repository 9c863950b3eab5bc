package app.ui.core;

import Q0.q_2;

import R2.r_2;

import W5.B_2;

import x0.Q_2;
import x0.e0_2;

import android.graphics.Point;
import android.view.ScrollCaptureTarget;
import android.view.View;

import app.render.W_2;

import i1.d0_2;

import j1.K_2;

import java.util.function.Consumer;

import app.menu.o_2;

import p1.n_2;

/**
 * Builds a scroll capture target from the last candidate after sorting and hands it to the consumer.
 */
public final class ScrollCaptureHelper {
    /**
     * Starts as false. Nothing in this class reads or writes it.
     */
    public final e0_2 enabledState = x0.d_2.O(Boolean.FALSE, Q_2.R);

    public final void offerScrollCaptureTarget(
        View view,
        n_2 semanticsModifierNode,
        B5.i_2 coroutineContext,
        Consumer<ScrollCaptureTarget> consumer
    ) {
        // The backing array starts with 16 slots.
        z0.d_2 candidates = new z0.d_2(new ScrollCaptureCandidate[16]);
        // Gathers candidates into the vector through its add method.
        r_2.r0(
            semanticsModifierNode.a(), 0,
            new o_2(1, candidates, z0.d_2.class, "add", "add(Ljava/lang/Object;)Z", 8, 1)
        );

        // Sorted by PRIMARY_KEY first, then SECONDARY_KEY. The candidate picked below is the last
        // one after this sort.
        candidates.q(new A5.a_2(0, new K5.c_2[]{
            ScrollCaptureKinds.PRIMARY_KEY,
            ScrollCaptureKinds.SECONDARY_KEY,
        }));

        ScrollCaptureCandidate candidate;
        // With no candidates nothing is built and the consumer is never called.
        if (candidates.l()) {
            candidate = null;
        } else {
            candidate = (ScrollCaptureCandidate) candidates.M[candidates.O - 1];
        }
        if (candidate == null) {
            return;
        }

        // The session's scope comes from the caller's coroutine context.
        b6.c_2 scope = B_2.a(coroutineContext);
        ScrollCaptureSession sessionCallback = new ScrollCaptureSession(
            candidate.node, candidate.viewportBounds, scope, this);

        D1.i_2 bounds = candidate.viewportBounds;
        d0_2 coordinates = candidate.coordinates;
        P0.d_2 bounds2 = W_2.g(coordinates).V(coordinates, true);
        // The offset is packed with x in the high 32 bits and y in the low 32 bits.
        long packedOrigin = E.e_2.k(bounds.a, bounds.b);

        // Unpacks x from the high half and y from the low half. For example, 0x0000000A00000014
        // gives x=10 and y=20.
        Point origin = new Point((int) (packedOrigin >> 32), (int) (packedOrigin & 0xffffffffL));

        ScrollCaptureTarget target = K_2.b(view, q_2.C(F.i_2.I0(bounds2)), origin, sessionCallback);
        // The scroll bounds are the candidate's own viewport bounds. The target's visible rect
        // comes from bounds2.
        target.setScrollBounds(q_2.C(bounds));
        consumer.accept(target);
    }
}

/*
 * Continuation frame for ScrollCaptureSession.continueCapture. Its fields keep the pending value,
 * owner, bounds and the frame and line indices across a suspension.
 */
package app.ui.core;

import D1.i_2;

public final class SuspendingContinuation extends D5.c_2 {
    public final ScrollCaptureSession owner;
    public Object pendingValue;
    public ScrollCaptureSession pendingOwner;
    public i_2 pendingBounds;
    public Object result;
    public int stateBits;
    public int frameIndex;
    public int lineIndex;

    public SuspendingContinuation(ScrollCaptureSession session, D5.c_2 uCont) {
        super(uCont);
        this.owner = session;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend body.
        this.stateBits |= Integer.MIN_VALUE;
        // Calls continueCapture again with null arguments and this frame, so the resumed call
        // depends on the state saved in the frame.
        return ScrollCaptureSession.continueCapture(this.owner, null, null, this);
    }
}

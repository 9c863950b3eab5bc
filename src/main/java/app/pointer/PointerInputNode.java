/*
 * Per-node pointer input state, with a handler built from this node when the node is constructed.
 */
package app.pointer;

import G1.c_2;
import Y5.t_2;
import F2.m_2;

public final class PointerInputNode implements J0.m_2 {
    public t_2 scope;
    public c_2 pointerState;
    public boolean attached;
    public final m_2 pointerHandler = new m_2(this);
}

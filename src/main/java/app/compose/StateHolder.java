/*
 * Holds one Z2.p_2 reference, fixed at construction, in a final field.
 */
package app.compose;

public final class StateHolder {
    public final Z2.p_2 state;

    public StateHolder(Z2.p_2 state) {
        this.state = state;
    }
}

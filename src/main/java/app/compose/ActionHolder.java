/*
 * Holds a single Z2.p_2 reference in a final field set once by the constructor.
 */
package app.compose;

public final class ActionHolder {
    public final Z2.p_2 action;

    public ActionHolder(Z2.p_2 action) {
        this.action = action;
    }
}

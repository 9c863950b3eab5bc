/*
 * Runs a wrapped action under a condition on one state value. Variant 0 clears the state, then
 * runs the action. Variant 1 runs it only while a String state is null. Other variants run it only
 * while a Boolean state is false.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateGatedAction implements Function0<Unit> {
    public final int variant;
    public final Function0<Unit> action;
    public final MutableState<?> state;

    public StateGatedAction(Function0<Unit> action, MutableState<?> state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    @Override
    public Unit invoke() {
        switch (this.variant) {
            case 0:
                // Clearing happens first, so the action already sees the null value.
                this.state.setValue(null);
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                String s = (String) this.state.getValue();
                if (s == null) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            default:
                Object visible = this.state.getValue();
                // state must hold a non-null Boolean here, because the value is unboxed.
                if (!(boolean) visible) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}

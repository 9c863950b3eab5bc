/*
 * Resets a form to FormStage.Form and clears its error. The kind decides what the text state holds
 * afterwards: an empty string for kind 0, and a list of four false values for any other kind.
 */
package app.trade;

import java.util.List;

public final class FormResetAction implements K5.a_2 {
    public final int kind;
    public final x0.W_2 formState;
    public final x0.W_2 textState;
    public final x0.W_2 errorState;

    public FormResetAction(x0.W_2 mutableState, x0.W_2 mutableState2, x0.W_2 mutableState3, int n) {
        this.kind = n;
        this.formState = mutableState;
        this.textState = mutableState2;
        this.errorState = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                FormStage object = FormStage.Form;
                this.formState.setValue(object);
                this.textState.setValue("");
                this.errorState.setValue(null);
                return x5.z.a;
            }
            default: {
                FormStage object2 = FormStage.Form;
                this.formState.setValue(object2);
                Boolean[] flags = new Boolean[4];
                Boolean object = Boolean.FALSE;
                flags[0] = object;
                flags[1] = object;
                flags[2] = object;
                flags[3] = object;
                // textState receives a List here but a String in kind 0, so callers must pick the
                // kind that matches what readers of that state expect.
                List list = y5.q_2.g(flags);
                this.textState.setValue(list);
                this.errorState.setValue(null);
                return x5.z.a;
            }
        }
    }
}

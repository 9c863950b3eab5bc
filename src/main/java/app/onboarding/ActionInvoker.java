/*
 * Zero-argument callback that applies the stored one-argument action to the stored LegalDocument
 * and returns Unit.
 */
package app.onboarding;

import app.legal.LegalDocument;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function0<Unit> {
    public final int kind;
    public final Function1 action;
    public final LegalDocument target;

    public ActionInvoker(Function1 clickHandler, LegalDocument itemHolder, int i) {
        this.kind = i;
        this.action = clickHandler;
        this.target = itemHolder;
    }

    @Override
    public final Unit invoke() {
        // Both branches make the same call, so kind 0 and every other kind give the same result:
        // action.invoke(target).
        switch (this.kind) {
            case 0:
                this.action.invoke(this.target);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.target);
                return Unit.INSTANCE;
        }
    }
}

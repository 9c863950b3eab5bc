/*
 * Runs a wrapped no-argument delegate, sometimes preceded by one side effect chosen by variant.
 * Cases 3, 7, 8 and 9 log an analytics event first, cases 5, 6 and 10 log a screen, and case 4
 * sets Errors.suppressed to 1. Every other variant, including values above 16 or below 0, only
 * runs the delegate. The side effect always comes first, so if it throws, the delegate does not
 * run.
 */
package app.ui;

import analytics.Analytics;
import errors.Errors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    // selects what runs before the delegate
    public final int variant;
    /**
     * Invoked exactly once per call to invoke, always as the last step, whatever the variant.
     */
    public final Function0 delegate;

    public DelegatingAction(Function0 action, int i) {
        this.variant = i;
        this.delegate = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 1:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 2:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 3:
                // Logging precedes the delegate, so an exception thrown here keeps the delegate
                // from running.
                Analytics.logEvent();
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 4:
                // Only this variant sets the flag, and nothing in this class resets it, so it
                // stays 1 after the action returns.
                Errors.suppressed = 1;
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 5:
                Analytics.logScreen();
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 6:
                Analytics.logScreen();
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 7:
                Analytics.logEvent();
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 8:
                Analytics.logEvent();
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 9:
                Analytics.logEvent();
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 10:
                Analytics.logScreen();
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 11:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 12:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 13:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 14:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 15:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 16:
                this.delegate.invoke();
                return Unit.INSTANCE;
            // Reached by any variant above 16 or below 0; it behaves like the plain cases.
            default:
                this.delegate.invoke();
                return Unit.INSTANCE;
        }
    }
}

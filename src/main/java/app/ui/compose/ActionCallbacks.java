/*
 * Turns a small integer kind into a parameterless callback that forwards one fixed value to a
 * one-argument handler, so a single class can stand in for many different click lambdas.
 */
package app.ui.compose;

import app.legal.LegalDocument;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * No-argument callback that sends a fixed value, chosen by kind, to the wrapped handler. The
 * values mix LegalDocument entries, Booleans and strings, so the handler must accept whichever type
 * its kind sends.
 */
public final class ActionCallbacks implements Function0 {
    /**
     * Chosen at construction and never changed afterwards; it alone decides which value invoke
     * sends.
     */
    public final int kind;
    public final Function1 callback;

    public ActionCallbacks(int kind, Function1 clickHandler) {
        this.kind = kind;
        this.callback = clickHandler;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Function1 clickHandler = this.callback;
        Unit unit = Unit.INSTANCE;
        // Kinds 0 and 9 both send LegalDocument.RISK, and kind 10 shares its string with the
        // default branch, so any value outside 0 to 9, negative ones included, sends
        // "hodl-defense".
        switch (i) {
            case 0:
                clickHandler.invoke(LegalDocument.RISK);
                break;
            case 1:
                clickHandler.invoke(Boolean.FALSE);
                break;
            case 2:
                clickHandler.invoke(Boolean.TRUE);
                break;
            case 3:
                clickHandler.invoke("movers");
                break;
            case 4:
                clickHandler.invoke("trending");
                break;
            case 5:
                clickHandler.invoke("followers");
                break;
            case 6:
                clickHandler.invoke("following");
                break;
            case 7:
                clickHandler.invoke(LegalDocument.TERMS);
                break;
            case 8:
                clickHandler.invoke(LegalDocument.PRIVACY);
                break;
            case 9:
                clickHandler.invoke(LegalDocument.RISK);
                break;
            case 10:
                clickHandler.invoke("hodl-defense");
                break;
            default:
                clickHandler.invoke("hodl-defense");
                break;
        }
        // The handler's own return value is dropped; Unit is returned so the object meets Kotlin's
        // Function0 contract.
        return unit;
    }
}

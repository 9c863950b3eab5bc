/*
 * Coroutine body that submits once: it reads a boolean from state through
 * TradeScreens.readBoolState and calls onSubmit with that value and the symbol.
 */
package app.trade;

public final class SubmitCoroutine extends D5.j implements K5.e_2 {
    public final K5.e_2 onSubmit;
    public final boolean hasSymbol;
    public final String symbol;
    public final x0.W_2 state;

    public SubmitCoroutine(K5.e_2 suspendAction, boolean bl, String string, x0.W_2 mutableState, B5.d_2 continuation) {
        super(2, continuation);
        this.onSubmit = suspendAction;
        this.hasSymbol = bl;
        this.symbol = string;
        this.state = mutableState;
    }

    @Override
    public final B5.d_2 create(Object object, B5.d_2 continuation) {
        String symbol = this.symbol;
        return new SubmitCoroutine(this.onSubmit, this.hasSymbol, symbol, this.state, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        SubmitCoroutine object3 = (SubmitCoroutine) this.create((W5.z) object, (B5.d_2) object2);
        x5.z unit = x5.z.a;
        // Each invoke builds a new copy through create and runs its body at once, so onSubmit is
        // called before invoke returns and its result is dropped.
        object3.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        y5.n_2.c(object);
        Boolean state = TradeScreens.readBoolState(this.state);
        // The symbol is passed only when hasSymbol is true; otherwise onSubmit gets null even if
        // symbol holds text.
        String string = this.hasSymbol ? this.symbol : null;
        this.onSubmit.invoke(state, string);
        return x5.z.a;
    }
}

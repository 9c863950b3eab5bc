/*
 * Coroutine body that clears the trade form: the input text goes back to an empty string, and the
 * error, amount and price states go to null.
 */
package app.trade;

public final class ResetFormCoroutine extends D5.j implements K5.e_2 {
    public final x0.W_2 inputText;
    public final x0.W_2 error;
    public final x0.W_2 amount;
    public final x0.W_2 price;

    public ResetFormCoroutine(
            x0.W_2 mutableState,
            x0.W_2 mutableState2,
            x0.W_2 mutableState3,
            x0.W_2 mutableState4,
            B5.d_2 continuation) {
        // The 2 given to D5.j matches the two-argument invoke. create copies the same four states,
        // in the same order, into a new instance for each continuation.
        super(2, continuation);
        this.inputText = mutableState;
        this.error = mutableState2;
        this.amount = mutableState3;
        this.price = mutableState4;
    }

    @Override
    public final B5.d_2 create(Object object, B5.d_2 continuation) {
        x0.W_2 mutableState = this.amount;
        x0.W_2 priceState = this.price;
        return new ResetFormCoroutine(this.inputText, this.error, mutableState, priceState, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ResetFormCoroutine object3 = (ResetFormCoroutine) this.create((W5.z) object, (B5.d_2) object2);
        x5.z unit = x5.z.a;
        // invoke runs the body straight away on a new copy; the body never suspends, so all four
        // states are cleared before invoke returns.
        object3.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        y5.n_2.c(object);
        this.inputText.setValue("");
        this.error.setValue(null);
        this.amount.setValue(null);
        this.price.setValue(null);
        return x5.z.a;
    }
}

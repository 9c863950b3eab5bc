/*
 * A coroutine body that consumes a scanned value once it appears in valueState. When the value is
 * non-null, it first clears ScanEvents.pendingScan with null. It then passes the text, the
 * callback and the navigator and result states to ScanScreen.handleRawInput. A null value does
 * nothing, and the body never suspends.
 */
package app.wallet;

public final class ScanResultHandler extends D5.j implements K5.e_2 {
    public final x0.W_2 valueState;
    public final K5.c_2 callback;
    public final x0.W_2 navigatorState;
    public final x0.W_2 resultState;

    public ScanResultHandler(x0.W_2 valueState, K5.c_2 callback, x0.W_2 navigatorState, x0.W_2 resultState, B5.d_2 continuation) {
        super(2, continuation);
        this.valueState = valueState;
        this.callback = callback;
        this.navigatorState = navigatorState;
        this.resultState = resultState;
    }

    @Override // K5.e_2
    public final Object invoke(Object obj, Object obj2) {
        return ((ScanResultHandler) create((W5.z) obj, (B5.d_2) obj2)).invokeSuspend(x5.z.a);
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        return new ScanResultHandler(this.valueState, this.callback, this.navigatorState, this.resultState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        // A failure carried into the resumed result is rethrown before valueState is read.
        y5.n_2.c(obj);
        String str = (String) this.valueState.getValue();
        if (str != null) {
            ScanEvents.pendingScan.j(null);
            ScanScreen.handleRawInput(this.callback, this.navigatorState, this.resultState, str);
        }
        return x5.z.a;
    }
}

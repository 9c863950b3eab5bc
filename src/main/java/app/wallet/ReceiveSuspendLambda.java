package app.wallet;

/**
 * Coroutine body that acts only when enabled; when disabled it finishes without touching state or
 * onReceive.
 */
public final class ReceiveSuspendLambda extends D5.j implements K5.e_2 {

    public final boolean enabled;

    public final K5.a_2 onReceive;

    public final x0.W_2 state;

    public ReceiveSuspendLambda(boolean z, K5.a_2 onReceive, x0.W_2 state, B5.d_2 continuation) {
        super(2, continuation);
        this.enabled = z;
        this.onReceive = onReceive;
        this.state = state;
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        return new ReceiveSuspendLambda(this.enabled, this.onReceive, this.state, continuation);
    }

    @Override // K5.e_2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReceiveSuspendLambda) create((W5.z) obj, (B5.d_2) obj2)).invokeSuspend(x5.z.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        y5.n_2.c(obj);
        if (this.enabled) {
            Object obj2 = WalletScreens.tokenAddresses;
            // The state becomes "receive" before onReceive runs, so the callback already sees it.
            this.state.setValue("receive");
            this.onReceive.invoke();
        }
        return x5.z.a;
    }
}

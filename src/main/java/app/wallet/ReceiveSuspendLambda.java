/*
 * A coroutine body that, when enabled, sets the shared state to "receive" and then runs the
 * onReceive callback. create copies the three captured values into a fresh instance bound to a new
 * continuation. invoke builds that copy and runs invokeSuspend on it, which never suspends and
 * returns Unit.
 */
package app.wallet;

public final class ReceiveSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final boolean enabled;

    public final kotlin.jvm.functions.Function0 onReceive;

    public final androidx.compose.runtime.MutableState state;

    public ReceiveSuspendLambda(boolean z, kotlin.jvm.functions.Function0 onReceive, androidx.compose.runtime.MutableState state, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.onReceive = onReceive;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReceiveSuspendLambda(this.enabled, this.onReceive, this.state, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReceiveSuspendLambda) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried into the resumed result is rethrown here, before any state changes.
        kotlin.ResultKt.throwOnFailure(obj);
        // With enabled false nothing is written and the callback is not run; the coroutine simply
        // completes.
        if (this.enabled) {
            Object obj2 = WalletScreensKt.getTokenAddresses();
            this.state.setValue("receive");
            this.onReceive.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}

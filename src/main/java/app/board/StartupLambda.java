package app.board;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartupLambda extends SuspendLambda implements Function2 {
    public Object scope;
    public final ProfileViewModel viewModel;

    public StartupLambda(ProfileViewModel profileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = profileViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy keeps the same view model and stores the scope so that invokeSuspend can read
        // it.
        StartupLambda startupLambda = new StartupLambda(this.viewModel, continuation);
        startupLambda.scope = obj;
        return startupLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke always builds a fresh instance before running, so a scope stored on this object
        // is never reused.
        return ((StartupLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        y5.n_2.c(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ProfileViewModel profileViewModel = this.viewModel;
        // Six coroutines are started on the given scope in this order, all bound to the same view
        // model. The call result for the last one is returned.
        W5.B_2.u(coroutineScope, null, null, new UsernameUpdateCoroutine(profileViewModel, null), 3);
        W5.B_2.u(coroutineScope, null, null, new SolUsdBalanceCoroutine(profileViewModel, null), 3);
        W5.B_2.u(coroutineScope, null, null, new FollowStatsCoroutine(profileViewModel, null), 3);
        W5.B_2.u(coroutineScope, null, null, new CreatorCoinsCoroutine(profileViewModel, null), 3);
        W5.B_2.u(coroutineScope, null, null, new PortfolioCoroutine(profileViewModel, null), 3);
        return W5.B_2.u(coroutineScope, null, null, new SolanaTokenMerger(profileViewModel, null), 3);
    }
}

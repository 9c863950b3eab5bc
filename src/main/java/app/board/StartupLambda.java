/*
 * Startup coroutine for the profile view model. When run in a scope, it launches six independent
 * child coroutines, each running one coroutine function against the same ProfileViewModel, and
 * then returns the last launched Job. create captures the caller's scope into a fresh instance so
 * that the launches become children of that scope. invoke creates that instance and runs its body
 * at once.
 */
package app.board;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StartupLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only in create, to the scope argument. invokeSuspend uses it as the parent for every
     * launch.
     */
    public Object scope;
    public final ProfileViewModel viewModel;

    public StartupLambda(ProfileViewModel profileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = profileViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StartupLambda startupLambda = new StartupLambda(this.viewModel, continuation);
        startupLambda.scope = obj;
        return startupLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the other lambdas here, invoke returns what invokeSuspend produces, which is the
        // final Job.
        return ((StartupLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ProfileViewModel profileViewModel = this.viewModel;
        // Each launch uses the default start and an empty context. The six children are started in
        // this order without waiting for one another, so none of them depends on an earlier one
        // finishing.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (s, c) -> UsernameUpdateCoroutineKt.UsernameUpdateCoroutine(profileViewModel, (Continuation) c));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (s, c) -> SolUsdBalanceCoroutineKt.SolUsdBalanceCoroutine(profileViewModel, (Continuation) c));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (s, c) -> FollowStatsCoroutineKt.FollowStatsCoroutine(profileViewModel, (Continuation) c));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (s, c) -> CreatorCoinsCoroutineKt.CreatorCoinsCoroutine(profileViewModel, (Continuation) c));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (s, c) -> PortfolioCoroutineKt.PortfolioCoroutine(profileViewModel, (Continuation) c));
        // The value returned is this last Job rather than Unit, and the five earlier Jobs are not
        // kept anywhere.
        return BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (s, c) -> SolanaTokenMergerKt.mergeSolanaTokens(profileViewModel, (Continuation) c));
    }
}

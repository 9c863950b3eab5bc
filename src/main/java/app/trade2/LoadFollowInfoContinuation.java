/*
 * Holds the saved view model and two Strings of FollowViewModel.loadFollowInfo. On resume,
 * invokeSuspend stores the result and sets label's top bit. It then re-enters the static
 * loadFollowInfo, which takes this continuation as its first argument and the view model as its
 * last.
 */
package app.trade2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadFollowInfoContinuation extends ContinuationImpl {
    public FollowViewModel L$0;
    public String L$1;
    public String L$2;
    public Object result;
    public int label;
    public final FollowViewModel viewModel;

    public LoadFollowInfoContinuation(FollowViewModel followViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = followViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return FollowViewModel.loadFollowInfo(this, null, this.viewModel);
    }
}

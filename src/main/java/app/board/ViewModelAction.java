/*
 * Click callback for the profile view model, with three behaviours chosen by kind. Kind 0 clears
 * the error. Kind 1 flips the follow state of the viewed wallet by launching SetFollowAction with
 * the opposite of the current iFollow flag. Any other kind launches a ProfileLoadJob in the
 * model's viewModelScope.
 */
package app.board;

import androidx.lifecycle.ViewModelKt;
import app.auth.flows.AuthStore;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ViewModelAction implements Function0 {
    public final int kind;
    public final ProfileViewModel viewModel;

    public ViewModelAction(ProfileViewModel profileViewModel, int i) {
        this.kind = i;
        this.viewModel = profileViewModel;
    }

    @Override
    public final Object invoke() {
        ProfileViewModel profileViewModel = this.viewModel;
        Unit unit = Unit.INSTANCE;
        Object obj;
        UserState userState;
        MutableStateFlow stateFlow;
        switch (this.kind) {
            case 0:
                profileViewModel.clearError();
                return unit;
            case 1:
                String str = (String) AuthStore.state.getValue();
                // Nothing happens when the auth store holds null, or when its value equals the
                // profile's own wallet address.
                if (str != null) {
                    String str2 = profileViewModel.getWalletAddress();
                    if (str.equals(str2)) {
                        return unit;
                    }
                    stateFlow = profileViewModel.getState();
                    // While busy is set, further taps return here without changing state or
                    // launching any work.
                    if (((UserState) stateFlow.getValue()).getBusy()) return unit;
                    // This is computed from the current snapshot before busy is set, so it holds
                    // the opposite of the follow flag as seen now. For example, an iFollow of
                    // false gives true.
                    boolean z = !((UserState) stateFlow.getValue()).getIFollow();
                    // Copies every field unchanged except busy, which becomes true. The loop
                    // retries until no concurrent writer has changed the state in between.
                    do {
                        obj = stateFlow.getValue();
                        userState = (UserState) obj;
                    } while (!stateFlow.compareAndSet(obj, userState.copy(userState.getWallet(), userState.getName(), userState.getSol(), userState.getSolUsd(), userState.getHolds(), userState.getCreated(), userState.getFollows(), userState.getIFollow(), true, userState.getMsg(), userState.getList(), userState.getListLoading(), userState.getHistory(), userState.getPnl(), userState.getActivity())));
                    // The launch happens only after busy is stored, so a tap arriving meanwhile
                    // sees busy and stops above.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(profileViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetFollowAction(str, profileViewModel, z));
                }
                return unit;
            default:
                BuildersKt.launch(ViewModelKt.getViewModelScope(profileViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileLoadJob(profileViewModel));
                return unit;
        }
    }
}

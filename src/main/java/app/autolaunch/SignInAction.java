/*
 * Click handler that starts the launch for one item. It wraps LaunchActionKt.launchAction, with
 * the captured account name, item and context, in a function. It then passes that function, the
 * scope and six UI states to GameScreensKt.resetAndLaunch.
 */
package app.autolaunch;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SignInAction implements Function0 {
    public final Item request;
    public final String accountName;
    public final Context context;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState statusState;
    public final MutableState messageState;
    public final MutableState busyState;
    public final MutableState nameState;
    public final MutableState resultState;
    public final MutableState tokenState;

    public SignInAction(Item request, String accountName, Context context, kotlinx.coroutines.CoroutineScope scope, MutableState statusState, MutableState messageState, MutableState busyState, MutableState nameState, MutableState resultState, MutableState tokenState) {
        this.request = request;
        this.accountName = accountName;
        this.context = context;
        this.scope = scope;
        this.statusState = statusState;
        this.messageState = messageState;
        this.busyState = busyState;
        this.nameState = nameState;
        this.resultState = resultState;
        this.tokenState = tokenState;
    }

    @Override
    public final Object invoke() {
        Item item = this.request;
        // The item's id goes in the same argument position where WatchAccountAction passes its
        // action word, such as "save".
        String id = item.getId();
        // launchAction is not called here. The function only captures accountName, the item and
        // the context, and it is run through resetAndLaunch with a continuation.
        kotlin.jvm.functions.Function1 launchAction = c -> LaunchActionKt.launchAction(this.accountName, item, this.context, (kotlin.coroutines.Continuation) c);
        GameScreensKt.resetAndLaunch(this.scope, this.statusState, this.messageState, this.busyState, this.accountName, this.nameState, this.resultState, this.tokenState, id, launchAction);
        return Unit.INSTANCE;
    }
}

/*
 * Adds the typed handle to the watched list held in a Compose state. Once the list has reached the
 * allowed count it refuses, raises the error flag and shows a message that depends on the plan. On
 * success it clears the input field.
 */
package app.autolaunch;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AddAccountAction implements Function0<Unit> {
    public final int maxAccounts;
    public final AccountSnapshot uiModel;
    public final MutableState inputState;
    public final MutableState accountsState;
    public final MutableState errorState;
    public final MutableState messageState;

    public AddAccountAction(int maxAccounts, AccountSnapshot uiModel, MutableState inputState, MutableState accountsState, MutableState errorState, MutableState messageState) {
        this.maxAccounts = maxAccounts;
        this.uiModel = uiModel;
        this.inputState = inputState;
        this.accountsState = accountsState;
        this.errorState = errorState;
        this.messageState = messageState;
    }

    @Override
    public final Unit invoke() {
        GameApi gameApi = GameApi.instance;
        Object colors = GameScreensKt.gameColors;
        // If normalizeHandle gives an empty string, every state is left untouched.
        String handle = gameApi.normalizeHandle((String) this.inputState.getValue());
        if (handle.length() != 0) {
            int count = ((BotConfig) this.accountsState.getValue()).getHandles().size();
            // The check uses >=, so with maxAccounts 1 and one handle already stored the add is
            // refused. No check is made for a handle that is already in the list, so it would be
            // appended again.
            if (count >= this.maxAccounts) {
                this.errorState.setValue(Boolean.TRUE);
                Plan plan = this.uiModel.plan;
                // The unlimited flag takes precedence over pro. An unlimited plan shows its real
                // maxAccounts, a pro plan always says 10, and any other plan gets the free-plan
                // text.
                String message = plan.unlimited ? "Max " + this.maxAccounts + " accounts"
                        : (plan.pro ? "Max 10 accounts" : "Free plan watches 1 account. Go Pro for up to 10.");
                this.messageState.setValue(message);
            } else {
                // Mask 247 keeps every field except the handle list.
                BotConfig cfg = (BotConfig) this.accountsState.getValue();
                BotConfig botConfig = cfg.copy(cfg.getOn(), cfg.getMode(), cfg.getPaused(), kotlin.collections.CollectionsKt.plus(cfg.getHandles(), handle), cfg.getWithinMin(), cfg.getFirstBuy(), cfg.getMaxPerDay(), cfg.getMaxSolPerDay());
                this.accountsState.setValue(botConfig);
                this.inputState.setValue("");
            }
        }
        return Unit.INSTANCE;
    }
}

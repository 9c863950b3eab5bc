/*
 * Click handler for one watched account. Depending on mode, it saves the account's settings,
 * withdraws, creates, or toggles pause. In every case it passes a suspend job and an action word
 * to GameScreensKt.resetAndLaunch on the captured scope. The job is built from the account name,
 * and for save and pause also from the row state that holds the account's BotConfig. What each
 * state field means depends on the mode, because the modes pass the fields to resetAndLaunch in
 * different positions.
 */
package app.autolaunch;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WatchAccountAction implements Function0 {
    public final int mode;
    public final String name;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState rowState;
    public final MutableState countState;
    public final MutableState statusState;
    public final MutableState inputState;
    public final MutableState resultState;
    public final MutableState loadingState;

    /**
     * Takes any mode: 0 saves, 1 withdraws, 2 creates, and every other value toggles pause.
     */
    public WatchAccountAction(String name, kotlinx.coroutines.CoroutineScope scope, MutableState rowState, MutableState countState, MutableState statusState, MutableState inputState, MutableState resultState, MutableState loadingState, int mode) {
        this.mode = mode;
        this.name = name;
        this.scope = scope;
        this.rowState = rowState;
        this.countState = countState;
        this.statusState = statusState;
        this.inputState = inputState;
        this.resultState = resultState;
        this.loadingState = loadingState;
    }

    /**
     * Selected when the String comes before the MutableState. It always sets mode 0, the save
     * action.
     */
    public WatchAccountAction(String name, MutableState rowState, kotlinx.coroutines.CoroutineScope scope, MutableState countState, MutableState statusState, MutableState inputState, MutableState resultState, MutableState loadingState) {
        this.mode = 0;
        this.name = name;
        this.rowState = rowState;
        this.scope = scope;
        this.countState = countState;
        this.statusState = statusState;
        this.inputState = inputState;
        this.resultState = resultState;
        this.loadingState = loadingState;
    }

    /**
     * Has the same parameter types as the constructor above with the first two swapped. This order
     * sets mode 3, which takes the pause or resume path.
     */
    public WatchAccountAction(MutableState rowState, String name, kotlinx.coroutines.CoroutineScope scope, MutableState countState, MutableState statusState, MutableState inputState, MutableState resultState, MutableState loadingState) {
        this.mode = 3;
        this.rowState = rowState;
        this.name = name;
        this.scope = scope;
        this.countState = countState;
        this.statusState = statusState;
        this.inputState = inputState;
        this.resultState = resultState;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            default: {
                Object colors = GameScreensKt.gameColors;
                MutableState mutableState = this.rowState;
                // A paused config sends "resume" and any other sends "pause". The same word is
                // both the Forest argument and the action label passed to resetAndLaunch.
                String action = ((BotConfig) mutableState.getValue()).getPaused() ? "resume" : "pause";
                String string = this.name;
                kotlin.jvm.functions.Function1 forest = c -> new Forest(string, action).run((kotlin.coroutines.Continuation) c);
                // Here and in mode 0 the arguments go countState, statusState, inputState, name,
                // resultState, rowState. Modes 1 and 2 instead pass rowState, countState,
                // statusState, name, inputState, resultState. loadingState stays last before the
                // label in all modes.
                GameScreensKt.resetAndLaunch(this.scope, this.countState, this.statusState, this.inputState, string, this.resultState, mutableState, this.loadingState, action, forest);
                return unit;
            }
            case 0: {
                String string;
                MutableState mutableState;
                // SaveSettingsCoroutine receives the row MutableState itself, not a snapshot of
                // its value, along with the name.
                SaveSettingsCoroutine saveSettings = new SaveSettingsCoroutine(string = this.name, mutableState = this.rowState);
                kotlin.jvm.functions.Function1 saveJob = c -> saveSettings.save((kotlin.coroutines.Continuation) c);
                GameScreensKt.resetAndLaunch(this.scope, this.countState, this.statusState, this.inputState, string, this.resultState, mutableState, this.loadingState, "save", saveJob);
                return unit;
            }
            case 1: {
                String string;
                // Withdraw and create take only the account name; rowState is passed straight to
                // resetAndLaunch instead.
                WithdrawCoroutine withdraw = new WithdrawCoroutine(string = this.name);
                kotlin.jvm.functions.Function1 withdrawJob = c -> withdraw.run((kotlin.coroutines.Continuation) c);
                GameScreensKt.resetAndLaunch(this.scope, this.rowState, this.countState, this.statusState, string, this.inputState, this.resultState, this.loadingState, "withdraw", withdrawJob);
                return unit;
            }
            case 2: {
                String string;
                CreateCoroutine create = new CreateCoroutine(string = this.name);
                kotlin.jvm.functions.Function1 createJob = c -> create.run((kotlin.coroutines.Continuation) c);
                GameScreensKt.resetAndLaunch(this.scope, this.rowState, this.countState, this.statusState, string, this.inputState, this.resultState, this.loadingState, "create", createJob);
                return unit;
            }
        }
    }
}

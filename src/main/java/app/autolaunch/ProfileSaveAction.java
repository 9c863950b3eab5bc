/*
 * Click handler that saves the profile. It raises the saving flag, stores the current name in
 * SharedPreferences, and then starts a SaveWalletCoroutine on the given scope. The coroutine gets
 * the preferences, wallet address, user id and every UI state it may update.
 */
package app.autolaunch;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileSaveAction implements Function0 {
    public final SharedPreferences preferences;
    public final b6.c_2 scope;
    public final MutableState savingState;
    public final MutableState nameState;
    public final GameCoin repository;
    public final String walletAddress;
    public final Long userId;
    public final MutableState planState;
    public final MutableState errorState;
    public final MutableState countState;
    public final MutableState watchListState;
    public final MutableState loadingState;

    public ProfileSaveAction(SharedPreferences preferences, b6.c_2 scope, MutableState savingState, MutableState nameState, GameCoin repository, String walletAddress, Long userId, MutableState planState, MutableState errorState, MutableState countState, MutableState watchListState, MutableState loadingState) {
        this.preferences = preferences;
        this.scope = scope;
        this.savingState = savingState;
        this.nameState = nameState;
        this.repository = repository;
        this.walletAddress = walletAddress;
        this.userId = userId;
        this.planState = planState;
        this.errorState = errorState;
        this.countState = countState;
        this.watchListState = watchListState;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke() {
        Object colors = GameScreensKt.gameColors;
        // savingState becomes true synchronously, before the coroutine is built. The same state
        // object is then handed to SaveWalletCoroutine.
        this.savingState.setValue(Boolean.TRUE);
        SharedPreferences.Editor editor = this.preferences.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so reading the name right after this returns the new value.
        editor.putString("name", (String) this.nameState.getValue()).apply();
        SaveWalletCoroutine saveJob = new SaveWalletCoroutine(this.preferences, this.repository, this.walletAddress, this.userId, this.nameState, this.planState, this.errorState, this.countState, this.watchListState, this.loadingState, this.savingState, null);
        // The name is already stored before the job is handed to the scope, whatever the job later
        // does.
        W5.B_2.u(this.scope, null, null, saveJob, 3);
        return Unit.INSTANCE;
    }
}

/*
 * Click handler that writes the id of the source GameInfo into a Compose state.
 */
package app.autolaunch;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetAction implements Function0 {
    public final int mode;
    public final GameInfo source;
    public final MutableState state;

    /**
     * mode is set only in this constructor and never changes afterwards.
     */
    public StateSetAction(GameInfo source, MutableState state, int mode) {
        this.mode = mode;
        this.source = source;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        GameInfo gameInfo = this.source;
        MutableState mutableState = this.state;
        // Both branches store gameInfo.getId() into the state, so every mode value has the same
        // effect.
        switch (this.mode) {
            case 0: {
                mutableState.setValue(gameInfo.getId());
                return unit;
            }
            default: {
                String id = gameInfo.getId();
                Object colors = GameScreensKt.gameColors;
                mutableState.setValue(id);
                return unit;
            }
        }
    }
}

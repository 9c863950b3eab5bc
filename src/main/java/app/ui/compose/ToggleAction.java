/*
 * No-argument action that writes one value into its MutableState. The value depends on kind and,
 * for flips and the counter, on the current value. Flip kinds 4, 11, 18, 20, 21, 22 and 26 store
 * the negation of the held Boolean, kind 27 adds one to a held number, and kind 28 sets
 * SolPayStep.Form. The remaining kinds store a fixed true, false, null or empty string.
 */
package app.ui.compose;

import app.analytics.Analytics;
import app.trade.SolPayStep;
import app.ui.ChatScreen;

import java.util.List;
import java.util.Set;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind selects one fixed update to state. Any kind above 28 sets SolPayStep.Review.
 */
public final class ToggleAction implements Function0<Unit> {
    public final int kind;
    /**
     * Its held type must suit the kind: a non-null Boolean for flips and a Number for kind 27;
     * fixed-value kinds overwrite whatever is held.
     */
    public final MutableState state;

    public ToggleAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        // Fixed values: false for 0, 1, 5, 7, 14, 17, 19 and 25; true for 6, 13, 15 and 16; null
        // for 2, 3, 8, 9, 10, 23 and 24; empty string for 12.
        switch (this.kind) {
            case 0:
                state.setValue(Boolean.FALSE);
                return unit;
            case 1:
                Set routes = AppScreens.INSTANCE.getBottomTabRoutes();
                state.setValue(Boolean.FALSE);
                return unit;
            case 2:
                state.setValue(null);
                return unit;
            case 3:
                state.setValue(null);
                return unit;
            case 4:
                // A null or non-Boolean value throws here; example: a held true is stored back as
                // false.
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                // Only kind 4 records a toggle, and only after the new value is stored.
                Analytics.INSTANCE.recordToggle();
                return unit;
            case 5:
                state.setValue(Boolean.FALSE);
                return unit;
            case 6:
                state.setValue(Boolean.TRUE);
                return unit;
            case 7:
                state.setValue(Boolean.FALSE);
                return unit;
            case 8:
                state.setValue(null);
                return unit;
            case 9:
                state.setValue(null);
                return unit;
            case 10:
                state.setValue(null);
                return unit;
            case 11:
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            case 12:
                state.setValue("");
                return unit;
            case 13: {
                List timeframes = ChatScreen.timeframes;
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 14: {
                List timeframes = ChatScreen.timeframes;
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 15: {
                List timeframes = ChatScreen.timeframes;
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 16:
                state.setValue(Boolean.TRUE);
                return unit;
            case 17:
                state.setValue(Boolean.FALSE);
                return unit;
            case 18:
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            case 19:
                state.setValue(Boolean.FALSE);
                return unit;
            case 20:
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            case 21:
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            case 22: {
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            }
            case 23:
                state.setValue(null);
                return unit;
            case 24:
                state.setValue(null);
                return unit;
            case 25:
                state.setValue(Boolean.FALSE);
                return unit;
            case 26:
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            case 27:
                // Example: 4 becomes 5; any Number is read through intValue and stored back as an
                // Integer, so a held 2.7 becomes 3.
                state.setValue(Integer.valueOf(((Number) state.getValue()).intValue() + 1));
                return unit;
            case 28:
                // Kind 28 is the only one that sets Form.
                state.setValue(SolPayStep.Form);
                return unit;
            default:
                state.setValue(SolPayStep.Review);
                return unit;
        }
    }
}

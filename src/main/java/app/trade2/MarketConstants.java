/*
 * Process-wide static state: a mutable timestamp field and a MutableStateFlow seeded with a new
 * WalletState.
 */
package app.trade2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class MarketConstants {
    public static long lastUpdateTime;
    public static final MutableStateFlow<WalletState> stateFlow =
            StateFlowKt.MutableStateFlow(new WalletState());
}

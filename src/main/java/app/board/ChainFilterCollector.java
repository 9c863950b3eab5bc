package app.board;

import fun.beldara.app.data.Repository;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChainFilterCollector implements FlowCollector {
    public final BoardViewModel viewModel;

    public ChainFilterCollector(BoardViewModel marketViewModel) {
        this.viewModel = marketViewModel;
    }

    @Override
    public final Object emit(Object allEvm, Continuation continuation) {
        // Each emitted value must be a Boolean, or the cast throws.
        boolean booleanValue = ((Boolean) allEvm).booleanValue();
        BoardViewModel marketViewModel = this.viewModel;
        Z5.g0_2 mutableStateFlow = marketViewModel.state;
        // Reads the current state, builds a copy from it, and repeats until i returns true for
        // that pair.
        while (true) {
            Object value = mutableStateFlow.getValue();
            PairsState pairsState = (PairsState) value;
            // Solana is always in the list; the EVM chains are appended only when the flag is
            // true.
            List listOf = y5.q_2.f("solana");
            if (booleanValue) {
                listOf = y5.p_2.P(listOf, Repository.Companion.getEVM_CHAINS());
            }
            if (mutableStateFlow.i(value, PairsState.copy(pairsState, null, 0, null, listOf, false, 23))) {
                break;
            }
        }
        // The refresh restarts only after the new chain list has been stored.
        marketViewModel.restartRefresh();
        return Unit.INSTANCE;
    }
}

/*
 * Collects a boolean toggle and rewrites the chain list in the board view model's state. False
 * gives solana alone, and true gives solana followed by the repository's EVM chains. The new list
 * goes in through a compare-and-set loop, so a concurrent writer's change is re-read rather than
 * lost. The model's refresh is then restarted so that loading uses the new chain set.
 */
package app.board;

import fun.beldara.app.data.Repository;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ChainFilterCollector implements FlowCollector {
    public final BoardViewModel viewModel;

    public ChainFilterCollector(BoardViewModel marketViewModel) {
        this.viewModel = marketViewModel;
    }

    @Override
    public final Object emit(Object allEvm, Continuation continuation) {
        boolean booleanValue = ((Boolean) allEvm).booleanValue();
        BoardViewModel marketViewModel = this.viewModel;
        MutableStateFlow mutableStateFlow = marketViewModel.getState();
        // Reads the current state, builds a copy from it, and repeats until compareAndSet returns
        // true for that pair.
        while (true) {
            Object value = mutableStateFlow.getValue();
            PairsState pairsState = (PairsState) value;
            // The list is rebuilt on each retry. For example, true with two EVM chains gives a
            // three-element list that starts with solana.
            List listOf = CollectionsKt.listOf("solana");
            if (booleanValue) {
                listOf = CollectionsKt.plus((Collection) listOf, (Iterable) Repository.Companion.getEVM_CHAINS());
            }
            if (mutableStateFlow.compareAndSet(value, pairsState.copy(pairsState.getChain(), pairsState.getTab(), pairsState.getLists(), listOf, pairsState.getError()))) {
                break;
            }
        }
        // This runs only after the new list is stored, so the restarted refresh reads the updated
        // chains.
        marketViewModel.restartRefresh();
        return Unit.INSTANCE;
    }
}

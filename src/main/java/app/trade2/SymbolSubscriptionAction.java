/*
 * Starts trade collection for a set of symbols on a HomeViewModel. create binds a fresh instance
 * to the scope it is given, and invokeSuspend passes that scope to W5.B_2.u along with a new
 * SolanaTradesCollector for each symbol.
 */
package app.trade2;

import java.util.Set;

public final class SymbolSubscriptionAction extends D5.j implements K5.e_2 {

    /**
     * Set only by create, which invoke always calls before invokeSuspend.
     */
    public Object scope;

    public final Set symbols;

    public final HomeViewModel viewModel;

    public SymbolSubscriptionAction(Set set, HomeViewModel homeViewModel, B5.d_2 continuation) {
        super(2, continuation);
        this.symbols = set;
        this.viewModel = homeViewModel;
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        SymbolSubscriptionAction symbolSubscriptionAction = new SymbolSubscriptionAction(this.symbols, this.viewModel, continuation);
        symbolSubscriptionAction.scope = obj;
        return symbolSubscriptionAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SymbolSubscriptionAction symbolSubscriptionAction = (SymbolSubscriptionAction) create((W5.z) obj, (B5.d_2) obj2);
        x5.z unit = x5.z.a;
        // invoke runs the body once and returns x5.z.a regardless of what invokeSuspend returns.
        symbolSubscriptionAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        y5.n_2.c(obj);
        W5.z coroutineScope = (W5.z) this.scope;
        // One collector coroutine per symbol
        for (String str : (Set<String>) this.symbols) {
            W5.B_2.u(coroutineScope, null, null, new SolanaTradesCollector(this.viewModel, str, null), 3);
        }
        return x5.z.a;
    }
}

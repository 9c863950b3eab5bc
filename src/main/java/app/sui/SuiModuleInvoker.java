/*
 * Adapts one SuiModule reply parser to Function1. The kind fixed at construction chooses which
 * process method invoke applies to its argument. invoke returns that method's result unchanged,
 * and the same instance always routes to the same parser.
 */
package app.sui;

import com.gartatra.sdk.android.Chains.SUI.SuiModule;

import kotlin.jvm.functions.Function1;

public final class SuiModuleInvoker implements Function1 {
    /**
     * Example: kind 2 routes to processSignAndSendTransferTransaction, while -1 and 5 both fall
     * through to processSignTransferTransaction.
     */
    public final int kind;
    public final SuiModule suiModule;

    public SuiModuleInvoker(SuiModule suiModule, int i) {
        this.kind = i;
        this.suiModule = suiModule;
    }

    @Override
    public final Object invoke(Object object) {
        // kind picks the SuiModule reply parser, in the module's request order; any kind outside
        // 0–4 reads a sign-transfer reply.
        switch (this.kind) {
            case 0:
                return this.suiModule.processSendTransaction(object);
            case 1:
                return this.suiModule.processSignAndSendTransaction(object);
            case 2:
                return this.suiModule.processSignAndSendTransferTransaction(object);
            case 3:
                return this.suiModule.processSignMessage(object);
            case 4:
                return this.suiModule.processSignTransaction(object);
            default:
                return this.suiModule.processSignTransferTransaction(object);
        }
    }
}

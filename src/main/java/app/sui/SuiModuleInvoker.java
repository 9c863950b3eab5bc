package app.sui;

import com.gartatra.sdk.android.Chains.SUI.SuiModule;

import kotlin.jvm.functions.Function1;

public final class SuiModuleInvoker implements Function1 {
    public final int kind;
    public final SuiModule suiModule;

    public SuiModuleInvoker(SuiModule suiModule, int i) {
        this.kind = i;
        this.suiModule = suiModule;
    }

    @Override
    public final Object invoke(Object object) {
        // kind picks the SuiModule method. The mapping is not alphabetical (1 → f, 2 → e), and any
        // kind outside 0–4 calls SuiModule.a.
        switch (this.kind) {
            case 0:
                return SuiModule.d(this.suiModule, object);
            case 1:
                return SuiModule.f(this.suiModule, object);
            case 2:
                return SuiModule.e(this.suiModule, object);
            case 3:
                return SuiModule.g(this.suiModule, object);
            case 4:
                return SuiModule.c(this.suiModule, object);
            default:
                return SuiModule.a(this.suiModule, object);
        }
    }
}

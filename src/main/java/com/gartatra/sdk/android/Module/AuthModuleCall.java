package com.gartatra.sdk.android.Module;

import kotlin.jvm.functions.Function1;

public final class AuthModuleCall implements Function1 {
    public final int selector;
    public final AuthModule module;

    public AuthModuleCall(AuthModule authModule, int selector) {
        this.selector = selector;
        this.module = authModule;
    }

    @Override
    public final Object invoke(Object value) {
        // Only selector 0 routes to handleResult. Any other selector treats the value as a
        // failure.
        switch (selector) {
            case 0:
                return AuthModule.handleResult(module, value);
            default:
                return AuthModule.handleFailure(module, value);
        }
    }
}

/*
 * Adapts an AuthModule into a one-argument Kotlin function. A selector fixed at construction picks
 * which of two decoders receives each invoked value, and that decoder's result is returned
 * unchanged.
 */
package com.gartatra.sdk.android.Module;

import kotlin.jvm.functions.Function1;

public final class AuthModuleCall implements Function1 {
    public final int selector;
    public final AuthModule module;

    /**
     * Takes the module first and the selector second, the reverse of BiMessageDispatch.
     */
    public AuthModuleCall(AuthModule authModule, int selector) {
        this.selector = selector;
        this.module = authModule;
    }

    @Override
    public final Object invoke(Object value) {
        // Only selector 0 decodes the user profile. Any other selector decodes project
        // settings.
        switch (selector) {
            case 0:
                return module.decodeUserProfile(value);
            default:
                return module.decodeProjectSettings(value);
        }
    }
}

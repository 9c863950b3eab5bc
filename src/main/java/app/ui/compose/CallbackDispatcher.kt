package app.ui.compose

import C2.Q_2
import C2.e0_2
import com.gartatra.sdk.android.Chains.EVM.EvmModule
import com.gartatra.sdk.android.Chains.EVM.WalletsModuleExtensionKt
import com.gartatra.sdk.android.Module.AuthModule
import com.gartatra.sdk.android.Module.BusinessAccountsModule
import com.gartatra.sdk.android.Module.DelegationModule
import com.gartatra.sdk.android.Module.DeviceRegistrationModule
import com.gartatra.sdk.android.Module.EmbeddedWalletsModule
import com.gartatra.sdk.android.Module.LocaleModule
import com.gartatra.sdk.android.Module.MfaModule
import app.json.h_2

// One-argument callback whose behaviour is chosen by kind: navigation options or SDK result mapping.
class CallbackDispatcher(val kind: Int) : K5.c_2 {
    /**
     * Kinds 0 to 5 change p1 and return Unit. Kinds 6 to 28 return the module call's result
     * directly. Any other kind, including negative ones, falls to MfaModule.b, which casts p1 to
     * h_2 and throws ClassCastException for anything else.
     */
    override fun invoke(p1: Any?): Any? {
        val block = when (kind) {
            0 -> {
                (p1 as Q_2).b = true
                Unit
            }
            1 -> {
                (p1 as Q_2).a("ack", CallbackDispatcher(2))
                Unit
            }
            2 -> {
                (p1 as e0_2).a = true
                Unit
            }
            3 -> {
                (p1 as Q_2).b = true
                Unit
            }
            4 -> {
                (p1 as Q_2).a("create", CallbackDispatcher(5))
                Unit
            }
            5 -> {
                (p1 as e0_2).a = true
                Unit
            }
            6 -> {
                return EvmModule.a(p1)
            }
            7 -> {
                return EvmModule.b(p1)
            }
            8 -> {
                return WalletsModuleExtensionKt.a(p1)
            }
            9 -> {
                return WalletsModuleExtensionKt.b(p1)
            }
            10 -> {
                return AuthModule.h(p1 as h_2)
            }
            11 -> {
                return AuthModule.r(p1)
            }
            12 -> {
                return AuthModule.i(p1)
            }
            13 -> {
                return BusinessAccountsModule.c(p1 as h_2)
            }
            14 -> {
                return BusinessAccountsModule.j(p1)
            }
            15 -> {
                return DelegationModule.b(p1)
            }
            16 -> {
                return DelegationModule.a(p1)
            }
            17 -> {
                return DeviceRegistrationModule.b(p1)
            }
            18 -> {
                return DeviceRegistrationModule.a(p1)
            }
            19 -> {
                return EmbeddedWalletsModule.a(p1)
            }
            20 -> {
                return EmbeddedWalletsModule.b(p1)
            }
            21 -> {
                return EmbeddedWalletsModule.c(p1)
            }
            22 -> {
                return LocaleModule.a(p1)
            }
            23 -> {
                return MfaModule.n(p1)
            }
            24 -> {
                return MfaModule.l(p1 as h_2)
            }
            25 -> {
                return MfaModule.k(p1)
            }
            26 -> {
                return MfaModule.j(p1)
            }
            27 -> {
                return MfaModule.e(p1)
            }
            28 -> {
                return MfaModule.m(p1)
            }
            else -> {
                // This is the catch-all branch, so it also receives every kind this dispatcher
                // does not list.
                return MfaModule.b(p1 as h_2)
            }
        }
        val result = block
        return result
    }
}

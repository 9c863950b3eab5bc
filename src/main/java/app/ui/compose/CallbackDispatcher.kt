/*
 * Maps one argument to a result according to kind. Kinds 0 to 5 configure navigation builders:
 * kinds 1 and 4 pass a new CallbackDispatcher of kind 2 or 5 as the popUpTo block, which marks
 * that pop inclusive. The remaining kinds forward the argument to an SDK module's parser or JSON
 * configuration, so behaviour is fixed entirely by the constructor's kind.
 */
package app.ui.compose

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.gartatra.sdk.android.Chains.EVM.EvmModule
import com.gartatra.sdk.android.Chains.EVM.parseSignedTransaction
import com.gartatra.sdk.android.Chains.EVM.parseTypedDataSignature
import com.gartatra.sdk.android.Module.AuthModule
import com.gartatra.sdk.android.Module.BusinessAccountsModule
import com.gartatra.sdk.android.Module.DelegationModule
import com.gartatra.sdk.android.Module.DeviceRegistrationModule
import com.gartatra.sdk.android.Module.EmbeddedWalletsModule
import com.gartatra.sdk.android.Module.LocaleModule
import com.gartatra.sdk.android.Module.MfaModule
import kotlinx.serialization.json.JsonBuilder

// One-argument callback whose behaviour is chosen by kind: navigation options or SDK result mapping.
class CallbackDispatcher(val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds 0 to 5 change p1 and return Unit. Kinds 6 to 28 return the module call's result
     * directly. Any other kind, including negative ones, throws.
     */
    override fun invoke(p1: Any?): Any? {
        // For kinds 0 to 5 the when evaluates to Unit, which is returned below. The SDK kinds
        // return from inside their own branch, so block is never assigned for them.
        val block = when (kind) {
            // Kinds 0 and 3 behave the same: launchSingleTop stops a second copy of the
            // destination from being pushed on top of an existing one.
            0 -> {
                (p1 as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            // This pops back to the "ack" route and, through kind 2, removes that route too. For
            // example, a stack of home, ack, confirm becomes home followed by the new destination.
            1 -> {
                (p1 as NavOptionsBuilder).popUpTo("ack", CallbackDispatcher(2) as PopUpToBuilder.() -> Unit)
                Unit
            }
            // Kinds 2 and 5 are the popUpTo receivers built by kinds 1 and 4, so here p1 is a
            // PopUpToBuilder rather than a NavOptionsBuilder.
            2 -> {
                (p1 as PopUpToBuilder).inclusive = true
                Unit
            }
            3 -> {
                (p1 as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            // This is the same as kind 1 but for the "create" route, so navigating this way
            // removes the create screen from the back stack.
            4 -> {
                (p1 as NavOptionsBuilder).popUpTo("create", CallbackDispatcher(5) as PopUpToBuilder.() -> Unit)
                Unit
            }
            5 -> {
                (p1 as PopUpToBuilder).inclusive = true
                Unit
            }
            // From here on the argument is handed to the module uncast. The exceptions are kinds
            // 10, 13 and 24, which require a JsonBuilder and otherwise throw ClassCastException.
            6 -> {
                return EvmModule.parseFeesPerGas(p1)
            }
            7 -> {
                return EvmModule.parseGasPrice(p1)
            }
            8 -> {
                return parseSignedTransaction(p1)
            }
            9 -> {
                return parseTypedDataSignature(p1)
            }
            10 -> {
                return AuthModule.configureJson(p1 as JsonBuilder)
            }
            11 -> {
                return AuthModule.extractToken(p1)
            }
            12 -> {
                return AuthModule.extractMinAuthToken(p1)
            }
            13 -> {
                return BusinessAccountsModule.configureJson(p1 as JsonBuilder)
            }
            14 -> {
                return BusinessAccountsModule.parseSignature(p1)
            }
            15 -> {
                return DelegationModule.parseDelegatedStatuses(p1)
            }
            16 -> {
                return DelegationModule.parseShouldPrompt(p1)
            }
            17 -> {
                return DeviceRegistrationModule.parseDeviceRegistrationRequired(p1)
            }
            18 -> {
                return DeviceRegistrationModule.parseRegisteredDevices(p1)
            }
            19 -> {
                return EmbeddedWalletsModule.parseHasWallet(p1)
            }
            20 -> {
                return EmbeddedWalletsModule.parseCreatedWallet(p1)
            }
            21 -> {
                return EmbeddedWalletsModule.parseWallet(p1)
            }
            22 -> {
                return LocaleModule.ignoreReply(p1)
            }
            23 -> {
                return MfaModule.parseAddedDevice(p1)
            }
            24 -> {
                return MfaModule.configureJson(p1 as JsonBuilder)
            }
            25 -> {
                return MfaModule.parseAuthenticateDevice(p1)
            }
            26 -> {
                return MfaModule.parsePendingRecoveryCodesAcknowledgment(p1)
            }
            27 -> {
                return MfaModule.parseMfaRequiredForAction(p1)
            }
            28 -> {
                return MfaModule.parseNewRecoveryCodes(p1)
            }
            else -> {
                // error throws IllegalStateException with the kind in its message.
                error("no callback of kind $kind")
            }
        }
        val result = block
        return result
    }
}

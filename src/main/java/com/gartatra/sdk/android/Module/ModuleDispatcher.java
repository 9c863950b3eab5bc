/*
 * Routes one argument to a parser or helper in the MFA, networks, passkey, policies, SDK, step-up,
 * UI, WaaS or WalletConnect modules, picked by an integer fixed at construction. It holds no
 * module instance, so every target is a static method. Parser results pass back as they are, while
 * branches that call a helper for its effect return Unit.INSTANCE.
 */
package com.gartatra.sdk.android.Module;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class ModuleDispatcher implements Function1 {
    public final int selector;

    /**
     * The selector is never checked. Any value outside 0 to 28, negatives included, takes the
     * default branch.
     */
    public ModuleDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 13, 14, 24, 27 and 28 and the default cast obj to JsonBuilder or List first, so a
        // wrong argument type throws ClassCastException before any decoding.
        switch (selector) {
            // Cases 0 to 3 parse MFA replies and hand the raw argument on without casting it.
            case 0:
                return MfaModule.parseVerifiedDevice(obj);
            case 1:
                return MfaModule.parseUserDevices(obj);
            case 2:
                return MfaModule.parseRecoveryCodes(obj);
            case 3:
                return MfaModule.parseAuthenticateRecoveryCode(obj);
            // Cases 4 to 7 each parse one network list, in the order EVM, Solana, Sui, Bitcoin.
            case 4:
                return NetworksModule.parseEvmNetworks(obj);
            case 5:
                return NetworksModule.parseSolanaNetworks(obj);
            case 6:
                return NetworksModule.parseSuiNetworks(obj);
            case 7:
                return NetworksModule.parseBitcoinNetworks(obj);
            case 8:
                return PasskeyModule.parseSignInWithPasskeyResponse(obj);
            case 9:
                return PasskeyModule.parsePasskeyList(obj);
            case 10:
                return PasskeyModule.parseRegisterPasskeyResponse(obj);
            case 11:
                return PasskeyModule.parseAuthenticatePasskeyMfaResponse(obj);
            // Case 12 calls logDelegatedAccess for its effect and discards whatever it returns, so
            // the caller always gets Unit.INSTANCE.
            case 12:
                PasskeyModule.logDelegatedAccess(obj);
                return Unit.INSTANCE;
            case 13:
                PoliciesModule.configureJson((JsonBuilder) obj);
                return Unit.INSTANCE;
            case 14:
                return SdkModule.parseLoadedChangedArgs((List) obj);
            // Cases 15 to 23 all decode step-up authentication results, one case per prompt or
            // verification kind.
            case 15:
                return StepUpAuthModule.parseStepUpRequiredResult(obj);
            case 16:
                return StepUpAuthModule.parsePromptStepUpResult(obj);
            case 17:
                return StepUpAuthModule.parsePromptMfaResult(obj);
            case 18:
                return StepUpAuthModule.parseSendOtpResult(obj);
            case 19:
                return StepUpAuthModule.parseOtpResult(obj);
            case 20:
                return StepUpAuthModule.parsePasskeyMfaResult(obj);
            case 21:
                return StepUpAuthModule.parseTotpMfaResult(obj);
            case 22:
                return StepUpAuthModule.parseRecoveryCodeResult(obj);
            case 23:
                return StepUpAuthModule.parseReauthenticateResult(obj);
            case 24:
                UserInterfaceModule.ignoreArgs((List) obj);
                return Unit.INSTANCE;
            case 25:
                return WaasModule.parseRecoveryState(obj);
            case 26:
                return WalletConnectModule.parseConnectedSessions(obj);
            case 27:
                return WalletConnectModule.parseDeleteTopic((List) obj);
            case 28:
                return WalletConnectModule.parseSessionProposal((List) obj);
            // The default also catches out-of-range selectors, so a bad number parses a session
            // request instead of failing.
            default:
                return WalletConnectModule.parseSessionRequest((List) obj);
        }
    }
}

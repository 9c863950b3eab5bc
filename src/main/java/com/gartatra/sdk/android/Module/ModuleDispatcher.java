package com.gartatra.sdk.android.Module;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.json.h_2;

/**
 * One class for many stateless decoders across several modules, picked by the selector given at
 * construction. No module instance is held, unlike the per-module call classes.
 */
public final class ModuleDispatcher implements Function1 {
    public final int selector;

    public ModuleDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 13, 14, 24, 27 and 28 and the default cast obj to h_2 or List first, so a wrong
        // argument type throws ClassCastException before any decoding.
        switch (selector) {
            case 0:
                return MfaModule.decodeDevice(obj);
            case 1:
                return MfaModule.decodeDeviceList(obj);
            case 2:
                return MfaModule.decodeRecoveryCodes(obj);
            case 3:
                return MfaModule.decodeToken(obj);
            case 4:
                return NetworksModule.decodeNetwork(obj);
            case 5:
                return NetworksModule.decodeNetworkList(obj);
            case 6:
                return NetworksModule.decodeSelectedNetwork(obj);
            case 7:
                return NetworksModule.decodeChainId(obj);
            case 8:
                return PasskeyModule.decodePasskey(obj);
            case 9:
                return PasskeyModule.decodePasskeyList(obj);
            case 10:
                return PasskeyModule.decodeRegistration(obj);
            case 11:
                return PasskeyModule.decodeAuthentication(obj);
            case 12:
                return PasskeyModule.decodeDeletion(obj);
            case 13:
                return PoliciesModule.configureJson((h_2) obj);
            case 14:
                return SdkModule.mapItems((List) obj);
            case 15:
                return StepUpAuthModule.decodeRequirement(obj);
            case 16:
                return StepUpAuthModule.decodeStatus(obj);
            case 17:
                return StepUpAuthModule.decodeToken(obj);
            case 18:
                return StepUpAuthModule.decodeChallenge(obj);
            case 19:
                return StepUpAuthModule.decodeVerification(obj);
            case 20:
                return StepUpAuthModule.decodeOptions(obj);
            case 21:
                return StepUpAuthModule.decodeScope(obj);
            case 22:
                return StepUpAuthModule.decodeResult(obj);
            case 23:
                return StepUpAuthModule.decodeError(obj);
            case 24:
                return UserInterfaceModule.mapItems((List) obj);
            case 25:
                return WaasModule.decodeWallet(obj);
            case 26:
                return WalletConnectModule.decodeSession(obj);
            case 27:
                return WalletConnectModule.mapSessions((List) obj);
            case 28:
                return WalletConnectModule.mapProposals((List) obj);
            // Selector 29 and every unlisted value, including negatives, land here and cast obj to
            // List. Callers rely on fixed numbers, so existing cases must not be renumbered.
            default:
                return WalletConnectModule.mapRequests((List) obj);
        }
    }
}

/*
 * Routes one argument to a handler-specific parser or setup step by selector. It returns either
 * the parsed result or Unit for steps that return nothing.
 */
package com.gartatra.sdk.android.Handlers;

import kotlinx.serialization.json.JsonBuilder;

import com.gartatra.sdk.android.core.Message;

import java.util.List;

/**
 * One function type serves many argument parsers, picked by selector. Selectors 1 and 13 expect a
 * JsonBuilder and 17 a Message; all others expect the raw List. Callers pass these numbers
 * directly, so renumbering a case changes what existing callers run.
 */
public final class ListDispatcher implements kotlin.jvm.functions.Function1 {

    /**
     * Fixed at construction, so each instance always runs the same case.
     */
    public final int selector;

    public ListDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object arg) {
        // Each cast happens only here, so a wrong argument type throws ClassCastException when the
        // dispatcher is invoked, not when it is built.
        switch (selector) {
    case 0:
        return SetupDownloadFileHandler.parseDownloadArgs((List) arg);
    case 1:
        // Void steps such as this one return Unit so that every case yields a value, as Function1
        // requires.
        SetupFetcherHandler.configureJson((JsonBuilder) arg);
        return kotlin.Unit.INSTANCE;
    case 2:
        return SetupFetcherHandler.parseFetchArgs((List) arg);
    case 3:
        // Returns Unit rather than a parsed value, unlike the other keychain cases.
        SetupKeychainHandler.parseNoArguments((List) arg);
        return kotlin.Unit.INSTANCE;
    case 4:
        return SetupKeychainHandler.parseGenerateKeyArgument((List) arg);
    case 5:
        return SetupKeychainHandler.parseKeyArgument((List) arg);
    case 6:
        return SetupKeychainHandler.parseHasKeyArgument((List) arg);
    case 7:
        return SetupKeychainHandler.parsePayloadArguments((List) arg);
    case 8:
        return SetupKeychainHandler.parseRemoveKeyArgument((List) arg);
    case 9:
        return SetupKeychainHandler.parsePublicKeyArguments((List) arg);
    case 10:
        return SetupLogHandler.firstArgText((List) arg);
    case 11:
        return SetupLogHandler.firstErrorMap((List) arg);
    case 12:
        SetupManifestHandler.ignoreArgs((List) arg);
        return kotlin.Unit.INSTANCE;
    case 13:
        SetupPasskeyPlatformHandler.configureJson((JsonBuilder) arg);
        return kotlin.Unit.INSTANCE;
    case 14:
        return SetupPasskeyPlatformHandler.parseRegisterRequest((List) arg);
    case 15:
        return SetupPasskeyPlatformHandler.parseAuthenticateRequest((List) arg);
    case 16:
        return SetupPlatformHandlerKt.parseAuthArgs((List) arg);
    case 17:
        // The only case that takes a Message; it logs and returns Unit.
        SetupStorageHandler.logStorageMessage((Message) arg);
        return kotlin.Unit.INSTANCE;
    case 18:
        return SetupStorageHandler.parseGetStorageItemArgs((List) arg);
    case 19:
        return SetupStorageHandler.parseSetStorageItemArgs((List) arg);
    case 20:
        return SetupStorageHandler.parseDeleteStorageItemArgs((List) arg);
    case 21:
        return SetupUrlHandler.parseOpenUrlArgs((List) arg);
    // Selector 22 and any unmatched number, including negatives, end here, so an unmatched
    // selector runs the wallet-connected step instead of failing.
    default:
        SetupWalletConnectedHandler.acknowledgeConnectedWallet((List) arg);
        return kotlin.Unit.INSTANCE;
}
    }
}

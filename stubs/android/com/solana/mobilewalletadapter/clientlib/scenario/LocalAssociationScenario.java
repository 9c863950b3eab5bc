// Stand-in for the Mobile Wallet Adapter client library, which no registry serves here: only the
// members the app calls, answering as a wallet app with a local test key would.
package com.solana.mobilewalletadapter.clientlib.scenario;

import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterClient;
import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterSession;
import com.solana.mobilewalletadapter.common.util.NotifyOnCompleteFuture;
import com.solana.mobilewalletadapter.common.util.SettledFuture;

import java.util.concurrent.ThreadLocalRandom;

/**
 * A session with a wallet app on this device. The stand-in wallet answers at once; a scenario that
 * is closed before it starts is not answered.
 */
public class LocalAssociationScenario {
    private final int port = ThreadLocalRandom.current().nextInt(49152, 65535);
    private final MobileWalletAdapterSession session = new MobileWalletAdapterSession();
    private boolean closed;

    /** The stand-in wallet answers at once, so the client timeout is never reached. */
    public LocalAssociationScenario(int clientTimeoutMs) {
    }

    public int getPort() {
        return port;
    }

    public MobileWalletAdapterSession getSession() {
        return session;
    }

    public NotifyOnCompleteFuture<MobileWalletAdapterClient> start() {
        if (closed) {
            return new SettledFuture<>(null, new IllegalStateException("Scenario closed"));
        }
        return new SettledFuture<>(new MobileWalletAdapterClient(), null);
    }

    public NotifyOnCompleteFuture<Void> close() {
        closed = true;
        return new SettledFuture<>(null, null);
    }
}

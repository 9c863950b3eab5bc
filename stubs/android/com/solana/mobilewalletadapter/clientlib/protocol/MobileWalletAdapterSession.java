// Stand-in for the Mobile Wallet Adapter client library, which no registry serves here: only the
// members the app calls, answering as a wallet app with a local test key would.
package com.solana.mobilewalletadapter.clientlib.protocol;

import java.security.SecureRandom;
import java.util.Base64;

/** The association token that a local association intent carries. */
public class MobileWalletAdapterSession {
    private final byte[] associationPublicKey = new byte[65];

    public MobileWalletAdapterSession() {
        new SecureRandom().nextBytes(associationPublicKey);
    }

    public String getEncodedAssociationPublicKey() {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(associationPublicKey);
    }
}

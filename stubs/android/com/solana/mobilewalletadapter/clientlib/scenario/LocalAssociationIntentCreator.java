// Stand-in for the Mobile Wallet Adapter client library, which no registry serves here: only the
// members the app calls, answering as a wallet app with a local test key would.
package com.solana.mobilewalletadapter.clientlib.scenario;

import android.content.Intent;
import android.net.Uri;

import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterSession;

/** The intent that opens a wallet app for a local association. */
public final class LocalAssociationIntentCreator {
    private LocalAssociationIntentCreator() {
    }

    /** endpointPrefix is the wallet's own URI base; null uses the solana-wallet: scheme. */
    public static Intent createAssociationIntent(Uri endpointPrefix, int port, MobileWalletAdapterSession session) {
        Uri base = endpointPrefix != null ? endpointPrefix : Uri.parse("solana-wallet:/");
        Uri uri = base.buildUpon()
                .appendEncodedPath("v1/associate/local")
                .appendQueryParameter("association", session.getEncodedAssociationPublicKey())
                .appendQueryParameter("port", String.valueOf(port))
                .build();
        return new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}

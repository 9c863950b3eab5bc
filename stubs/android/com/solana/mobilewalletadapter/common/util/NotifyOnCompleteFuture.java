// Stand-in for the Mobile Wallet Adapter client library, which no registry serves here: only the
// members the app calls, answering as a wallet app with a local test key would.
package com.solana.mobilewalletadapter.common.util;

import java.util.concurrent.Future;

/** A future that tells its callbacks when it completes. */
public interface NotifyOnCompleteFuture<T> extends Future<T> {

    void addOnCompletedCallback(OnCompleteCallback<? super NotifyOnCompleteFuture<T>> callback);

    interface OnCompleteCallback<F extends NotifyOnCompleteFuture<?>> {
        void onComplete(F future);
    }
}

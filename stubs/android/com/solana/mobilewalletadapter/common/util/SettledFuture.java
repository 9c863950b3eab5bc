// Stand-in for the Mobile Wallet Adapter client library, which no registry serves here: only the
// members the app calls, answering as a wallet app with a local test key would.
package com.solana.mobilewalletadapter.common.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** A future settled when made: the stand-in wallet answers at once. */
public class SettledFuture<T> implements NotifyOnCompleteFuture<T> {
    private final T value;
    private final Exception error;

    public SettledFuture(T value, Exception error) {
        this.value = value;
        this.error = error;
    }

    @Override
    public void addOnCompletedCallback(OnCompleteCallback<? super NotifyOnCompleteFuture<T>> callback) {
        callback.onComplete(this);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return error instanceof CancellationException;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public T get() throws ExecutionException {
        if (error instanceof CancellationException) throw (CancellationException) error;
        if (error != null) throw new ExecutionException(error);
        return value;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException {
        return get();
    }
}

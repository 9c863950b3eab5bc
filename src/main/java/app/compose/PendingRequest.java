/*
 * Pairs an AtomicReference that starts out null with the value of f6.d_2.a() held as lock.
 */
package app.compose;

import java.util.concurrent.atomic.AtomicReference;

public final class PendingRequest {
    public final AtomicReference pending = new AtomicReference<>(null);
    public final f6.c_2 lock = f6.d_2.a();
}

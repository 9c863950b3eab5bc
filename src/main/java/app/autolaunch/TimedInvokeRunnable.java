/*
 * Runnable that passes the long given at construction to bridge.host.invoke when run, on whichever
 * thread runs it.
 */
package app.autolaunch;

public final class TimedInvokeRunnable implements Runnable {
    public final ScoreBridge bridge;
    public final long value;

    public TimedInvokeRunnable(ScoreBridge bridge, long value) {
        this.bridge = bridge;
        this.value = value;
    }

    @Override
    public final void run() {
        this.bridge.host.invoke(this.value);
    }
}

/*
 * Hands a task to its executor, wrapped in an h_2 runnable that carries this dispatcher, the task
 * and a per-kind code. The constructor used fixes kind: 0 with a TaskCallback, 1 with Dispatch2, 2
 * with Dispatch3. Kind 0 always dispatches, kind 1 only when task.j() is false and kind 2 only
 * when it is true. In any other case the call returns without running anything.
 */
package app.tasks;

import F.g_2;
import G.h_2;

import java.util.concurrent.Executor;

public final class TaskDispatcher {
    public final int kind;
    public final Object lock;
    public final Executor executor;
    /**
     * Typed Object because it holds whichever of the three listener types matches kind.
     */
    public final Object listener;

    public TaskDispatcher(g_2 executor, Dispatch2 listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public TaskDispatcher(g_2 executor, Dispatch3 listener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public TaskDispatcher(Executor executor, TaskCallback listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public final void dispatch(T0.a_2 task) {
        switch (this.kind) {
            case 0:
                synchronized (this.lock) {
                }
                this.executor.execute(new h_2(21, this, task, false));
                return;
            case 1:
                // The later g_2 cast holds because only the g_2 constructors set kind 1 or 2.
                if (!task.j()) {
                    synchronized (this.lock) {
                    }
                    ((g_2) this.executor).execute(new h_2(22, this, task, false));
                    return;
                }
                return;
            default:
                if (task.j()) {
                    synchronized (this.lock) {
                    }
                    ((g_2) this.executor).execute(new h_2(23, this, task, false));
                    return;
                }
                return;
        }
    }
}

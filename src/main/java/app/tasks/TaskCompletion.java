/*
 * Owns one task object and finishes it with a result, an error result or an exception. Each setter
 * sets a to true and stores its outcome in d or e while holding the lock object in b. It then
 * calls s on the object in c after the lock is released.
 */
package app.tasks;

import I3.r_2;
import G3.d_2;

public final class TaskCompletion {
    public final T0.a_2 task;

    /**
     * b must be set before any setter runs, since each setter locks on it.
     */
    public TaskCompletion() {
        T0.a_2 task = new T0.a_2();
        task.b = new Object();
        task.c = new B.d_2(5);
        this.task = task;
    }

    public final void setTaskError(d_2 errorResult) {
        T0.a_2 current = this.task;
        synchronized (current.b) {
            // r runs under the lock before the outcome is written; only setException checks a and
            // returns early.
            current.r();
            current.a = true;
            current.e = errorResult;
        }
        ((B.d_2) current.c).s(current);
    }

    public final void setResult(Object obj) {
        T0.a_2 current = this.task;
        synchronized (current.b) {
            current.r();
            current.a = true;
            current.d = obj;
        }
        ((B.d_2) current.c).s(current);
    }

    public final void setException(Exception exc) {
        T0.a_2 current = this.task;
        r_2.g("Exception must not be null", exc);
        Object lock = current.b;
        synchronized (lock) {
            // an already completed task keeps its first outcome
            if (current.a) {
                return;
            }
            current.a = true;
            current.e = exc;
        }
        ((B.d_2) current.c).s(current);
    }
}

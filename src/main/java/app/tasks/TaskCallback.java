/*
 * Listener whose onComplete receives the task; TaskDispatcher keeps one for kind 0.
 */
package app.tasks;

public interface TaskCallback {
    void onComplete(T0.a_2 task);
}

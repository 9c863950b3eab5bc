/*
 * Holds one static g_2 instance, built with argument 1.
 */
package app.tasks;

import F.g_2;

public abstract class ThreadPools {
    public static final g_2 executor = new g_2(1);
}

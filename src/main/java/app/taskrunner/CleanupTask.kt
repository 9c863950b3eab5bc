/*
 * Each run branches on kind: 0 invokes the target, 1 evicts at most one idle connection from the
 * target pool, and any other value writes through the target's j0. The pool branch is the only one
 * that can return a value other than -1L, so only it can ask to run again.
 */
package app.taskrunner

import app.ui.market.B_2
import s6.k_2
import v6.m_2
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Does one of three jobs, picked by [kind]: runs a callback, evicts idle connections
 * from a pool, or writes through a connection's writer.
 */
class CleanupTask : Task {
    /**
     * Chooses the branch in runOnce; any value other than 0 or 1 takes the writer branch.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any

    constructor(name: String, target: Any, kind: Int) : super(name, true) {
        this.kind = kind
        this.target = target
    }

    /**
     * The pool form always sets kind to 1.
     */
    constructor(pool: W0.a_2, name: String) : super(name, true) {
        kind = 1
        target = pool
    }

    override fun runOnce(): Long {
        when (kind) {
            0 -> (target as B_2).invoke()

            1 -> {
                val pool = target as W0.a_2

                val now = System.nanoTime()
                var idleConnections = 0
                var longestIdleConnection: k_2? = null
                // Starts at Long.MIN_VALUE so the first idle connection always becomes the
                // longest.
                var longestIdleDurationNs = Long.MIN_VALUE

                var inUseConnections = 0

                for (connection in pool.e as ConcurrentLinkedQueue<k_2>) {
                    synchronized(connection) {
                        // If the connection is in use, keep searching.
                        if (pool.b(connection, now) > 0) {
                            // A positive result from pool.b counts the connection as in use.
                            inUseConnections++
                        } else {
                            idleConnections++

                            val idleDurationNs = now - connection.q
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleDurationNs = idleDurationNs
                                longestIdleConnection = connection
                            }
                        }
                    }
                }

                var waitNanos = pool.b

                // Evicts when the longest idle time reaches the pool.b interval or the idle count
                // exceeds pool.a.
                val evictingLongestIdle = longestIdleDurationNs >= waitNanos
                        || idleConnections > pool.a

                when {
                    evictingLongestIdle -> {
                        val victim = longestIdleConnection!!
                        // Zero asks for an immediate rerun, so each run evicts at most one surplus
                        // connection.
                        waitNanos = 0L
                        synchronized(victim) {
                            // Keep it if it picked up calls or its idle time changed since the scan.
                            if (!victim.p.isEmpty()) return waitNanos
                            if (victim.q + longestIdleDurationNs != now) return waitNanos

                            victim.j_2 = true
                            (pool.e as ConcurrentLinkedQueue<*>).remove(victim)
                        }

                        // Runs after the lock is released, once the connection is out of the
                        // queue.
                        p6.b_2.e(victim.d!!)
                        if ((pool.e as ConcurrentLinkedQueue<*>).isEmpty()) {
                            (pool.c as TaskQueue).cancelAll()
                        }
                    }

                    // Example: a 5s interval and a longest idle time of 3s give a 2s wait.
                    idleConnections > 0 -> {
                        // A connection will be ready to evict soon.
                        waitNanos -= longestIdleDurationNs
                    }

                    inUseConnections > 0 -> {
                        // All connections are in use.
                    }

                    else -> {
                        // No connections, idle or in use.
                        waitNanos = -1L
                    }
                }

                // An empty pool yields -1L; if every connection is in use, the wait is the whole
                // pool.b interval.
                return waitNanos
            }

            else -> {
                val connection = target as m_2
                try {
                    connection.j0.q(2, 0, false)
                } catch (e: IOException) {
                    // A write failure is passed to the connection instead of being thrown from the
                    // task.
                    connection.c(2, 2, e)
                }
            }
        }
        // Only kind 0 and the writer branch reach this line.
        return -1L
    }
}

package app.market

import android.util.Log

/** Logs each event once under the `MFPERF` logcat tag with the milliseconds since process start. */
object PerfLog {
    /**
     * Concurrent set. add returns true for only one caller per event.
     */
    private val loggedEvents = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()
    fun logOnce(event: String, extra: String) {
        // The event stays marked as logged even if the log call fails.
        if (loggedEvents.add(event)) runCatching {
            // -1 when the process start time cannot be read.
            val ms = runCatching { android.os.SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis() }.getOrDefault(-1L)
            Log.i("MFPERF", "$event ms=$ms $extra")
        }
    }
}

package com.gartatra.sdk.android.core

import android.content.pm.ApplicationInfo
import android.util.Log
import com.gartatra.sdk.android.Handlers.Handlers

/**
 * SDK logger. Messages are built lazily and written to logcat when their level is at or above
 * [level].
 */
object Logger {
    private const val TAG = "DynamicSDK"

    @JvmStatic
    var level: LoggerLevel = LoggerLevel.INFO

    fun debug(message: () -> String) = log(LoggerLevel.DEBUG, message)

    fun info(message: () -> String) = log(LoggerLevel.INFO, message)

    fun warn(message: () -> String) = log(LoggerLevel.WARN, message)

    fun error(message: () -> String) = log(LoggerLevel.ERROR, message)

    /** True when the app that hosts the SDK is built debuggable. */
    @JvmStatic
    fun isDebugBuild(): Boolean {
        val info = Handlers.currentActivity()?.applicationInfo ?: return false
        return (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    private fun log(at: LoggerLevel, message: () -> String) {
        if (at.value < level.value) return
        val text = message()
        when (at) {
            LoggerLevel.DEBUG -> Log.d(TAG, text)
            LoggerLevel.INFO -> Log.i(TAG, text)
            LoggerLevel.WARN -> Log.w(TAG, text)
            LoggerLevel.ERROR -> Log.e(TAG, text)
        }
    }
}

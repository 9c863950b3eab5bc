package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sound settings kept in "mf_notify": the master switch (snd.all) and one switch per kind
 * (snd.<name>), and the channels the app's notifications are posted on.
 */
object NotificationChannels {
    /** The "All sounds" switch. */
    val priceState = MutableStateFlow(true)
    /** Per-kind switches; a kind missing from the map is on. */
    val statusFlow = MutableStateFlow<Map<NotificationKind, Boolean>>(emptyMap())

    /** Reads the stored switches. */
    fun load(context: Context) {
        val sp = context.getSharedPreferences("mf_notify", 0)
        priceState.value = sp.getBoolean("snd.all", true)
        statusFlow.value = NotificationKind.entries.associateWith { sp.getBoolean("snd." + it.name, true) }
    }

    /** Posts a notification of [kind] on its channel, with sound unless sounds are off. */
    fun notify(context: Context, kind: NotificationKind) {
        val silent = !priceState.value || statusFlow.value[kind] == false
        val id = "mf_" + kind.name.lowercase()
        NotificationManagerCompat.from(context).createNotificationChannel(NotificationChannel(id, kind.title, NotificationManager.IMPORTANCE_DEFAULT))
        val notification = NotificationCompat.Builder(context, id)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(kind.title)
            .setContentText(if (silent) "Sounds are off" else "Sounds are on")
            .setSilent(silent)
            .setAutoCancel(true)
            .build()
        runCatching { NotificationManagerCompat.from(context).notify(kind.ordinal + 1, notification) }
    }
}

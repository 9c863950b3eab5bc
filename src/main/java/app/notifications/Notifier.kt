package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.notify.NotificationChannels
import app.notify.NotificationKind

/** Posts the app's own notifications on the channel of their kind. */
object Notifier {
    /**
     * Shows [title] and [text] under [id]; tapping it opens the app on [mint]'s coin page (the
     * launch intent's "coin" extra). Silent when the sound switches say so.
     */
    fun show(context: Context, kind: NotificationKind, id: Int, title: String, text: String, mint: String?) {
        val silent = !NotificationChannels.priceState.value || NotificationChannels.statusFlow.value[kind] == false
        val channel = "mf_" + kind.name.lowercase()
        val manager = NotificationManagerCompat.from(context)
        manager.createNotificationChannel(NotificationChannel(channel, kind.title, NotificationManager.IMPORTANCE_DEFAULT))
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.putExtra("coin", mint)
        val builder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(text)
            .setSilent(silent)
            .setAutoCancel(true)
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        // Without the notification permission nothing is shown.
        runCatching { manager.notify(id, builder.build()) }
    }
}

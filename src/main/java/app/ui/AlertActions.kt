/*
 * Runs one of five button actions chosen by kind: saving a market-cap price alert, starting a
 * PostCallJob, joining with an invite code, sending a chat message, or starting a SubmitJob. Each
 * constructor fills the untyped fields with its own arguments and fixes kind. invoke then casts
 * the fields back according to kind, so a field's type and role differ from one kind to the next.
 * Each branch that launches a coroutine first sets a busy MutableState to true and passes that
 * same state to the routine or job it starts.
 */
package app.ui

import android.content.Context
import android.os.Build
import android.widget.Toast
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.PriceAlert
import app.analytics.Analytics
import app.board.PostCallJob
import app.market2.AchState
import app.market2.ChatRules
import app.market2.Frame
import app.market2.SiteApi
import app.market2.SubmitJob
import app.market2.joinRoutine
import app.market2.sendMessageCoroutine
import app.trade2.CoinState
import app.auth.flows.WalletBridge
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Click handlers that keep what they need in fields; [kind] picks the action [invoke] runs.
 */
class AlertActions : () -> Any {
    /**
     * Every field's role depends on kind; subject, for example, is the alert key for kind 0, the
     * launch scope for the general constructor, the user's own code for kind 2 and the room for
     * kind 3.
     */
    @JvmField val kind: Int
    @JvmField val host: Any?
    @JvmField val owner: Any?
    @JvmField val primaryState: MutableState<Any?>
    @JvmField val secondaryState: MutableState<Any?>
    @JvmField val target: Any?
    @JvmField val subject: Any?
    @JvmField val next: Any?

    constructor(
        context: Context,
        scope: CoroutineScope,
        wallet: MutableState<Any?>,
        message: MutableState<Any?>,
        sending: MutableState<Any?>,
        room: String,
        feed: MutableState<Any?>,
    ) {
        // Kind 3, message sending: primaryState is the wallet, secondaryState the message text,
        // target the sending flag and next the feed passed on to sendMessageCoroutine.
        kind = 3
        host = context
        owner = scope
        primaryState = wallet
        secondaryState = message
        target = sending
        subject = room
        next = feed
    }

    /**
     * General constructor used for kind 1 and the fallback branch; the caller picks kind, and the
     * scope is stored in subject, which is where those two branches launch from.
     */
    constructor(
        scope: CoroutineScope,
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        owner: Any?,
        target: Any?,
        next: Any?,
        host: Any?,
        kind: Int,
    ) {
        this.kind = kind
        subject = scope
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.owner = owner
        this.target = target
        this.next = next
        this.host = host
    }

    /**
     * Kind 2, invite join: subject keeps the user's own code so that pasting one's own link can be
     * refused, and host keeps the account passed to joinRoutine.
     */
    constructor(
        ownCode: String,
        scope: CoroutineScope,
        joining: MutableState<Any?>,
        input: MutableState<Any?>,
        error: MutableState<Any?>,
        account: String,
        onJoined: () -> Unit,
    ) {
        kind = 2
        subject = ownCode
        owner = scope
        primaryState = joining
        secondaryState = input
        target = error
        host = account
        next = onJoined
    }

    /**
     * Kind 0, price alert: primaryState holds the typed amount and secondaryState the above/below
     * flag, both read only when the alert is built.
     */
    constructor(
        key: String,
        coin: CoinState,
        permissions: ActivityResultLauncher<String>,
        context: Context,
        onSaved: () -> Unit,
        draft: MutableState<Any?>,
        draftAbove: MutableState<Any?>,
    ) {
        kind = 0
        subject = key
        owner = coin
        target = permissions
        host = context
        next = onSaved
        primaryState = draft
        secondaryState = draftAbove
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                ChatScreen.timeframes
                // Parses a compact amount: " $1.5m " becomes "1.5M", the M suffix gives 1E6 and
                // trimming the suffix letters leaves 1.5, so the cap is 1,500,000; "2,500" loses
                // its comma and is multiplied by 1.0.
                val upper = (primaryState.value as String).trim().removePrefix("\$").uppercase(Locale.ROOT)
                val plain = upper.replace(",", "")
                val multiplier = if (plain.endsWith("B")) 1E9
                else if (plain.endsWith("M")) 1E6 else if (plain.endsWith("K")) 1000.0 else 1.0
                val amount = plain.trimEnd('B', 'M', 'K').toDoubleOrNull()
                val marketCap = if (amount != null) amount * multiplier else null
                // An unparseable, zero or negative amount does nothing at all: no alert is stored,
                // no toast is shown and onSaved is not called.
                if (marketCap != null && marketCap > 0.0) {
                    val coin = owner as CoinState
                    Prefs.addAlert(PriceAlert(subject as String, coin.symbol, marketCap, secondaryState.value as Boolean))
                    // Notification permission is a runtime request only from API 33, so older
                    // devices skip the launch; the alert is already saved either way.
                    if (Build.VERSION.SDK_INT >= 33) {
                        (target as ActivityResultLauncher<String>).launch("android.permission.POST_NOTIFICATIONS")
                    }
                    Analytics.alertSaved()
                    Toast.makeText(host as Context, "Alert saved", Toast.LENGTH_SHORT).show()
                    (next as () -> Unit).invoke()
                }
            }
            // Marks the work as running and clears any old error before launching PostCallJob,
            // which receives both of these states.
            1 -> {
                primaryState.value = true
                secondaryState.value = null
                val job = PostCallJob(
                    owner as MutableState<String>,
                    target as MutableState<String>,
                    next as () -> Unit,
                    host as () -> Unit,
                    primaryState as MutableState<Boolean>,
                    secondaryState as MutableState<String?>,
                )
                (subject as CoroutineScope).launch(block = job)
            }
            2 -> {
                // Taps while a join is already running are ignored.
                if (!(primaryState.value as Boolean)) {
                    val input = (secondaryState.value as String).trim()
                    // A pasted invite link is reduced to its ref code.
                    val code = (Regex("[?&]ref=([A-Za-z0-9]{6,12})").find(input)?.groupValues?.get(1) ?: input)
                        .lowercase(Locale.ROOT)
                    // Only a code matching SiteApi.CODE_PATTERN passes; for example, input ending
                    // in "?ref=AbC123" is checked as "abc123".
                    val valid = if (SiteApi.CODE_PATTERN.matches(code)) code else null
                    val error = target as MutableState<Any?>
                    if (valid == null) {
                        error.value = "That doesn't look like an invite code."
                    } else if (valid == subject as String) {
                        error.value = "You can't use your own link."
                    } else {
                        primaryState.value = true
                        error.value = null
                        (owner as CoroutineScope).launch {
                            joinRoutine(host as String, valid, next as () -> Unit, primaryState as MutableState<Boolean>, error as MutableState<String?>)
                        }
                    }
                }
            }
            3 -> {
                // Without a connected wallet the tap only asks to connect, and the typed message
                // is left in place.
                val wallet = primaryState.value as String?
                if (wallet == null) {
                    WalletBridge.requestConnect()
                } else {
                    // The link test comes before the blank test, so a message containing a link
                    // shows the toast and is not sent, while a blank message is dropped silently.
                    val hasLink = ChatRules.linkPattern.containsMatchIn(secondaryState.value as String)
                    val context = host as Context
                    if (hasLink) {
                        Toast.makeText(context, "Links aren't allowed in coin rooms", Toast.LENGTH_SHORT).show()
                    } else if (!(secondaryState.value as String).isBlank()) {
                        val sending = target as MutableState<Any?>
                        sending.value = true
                        (owner as CoroutineScope).launch {
                            sendMessageCoroutine(
                                subject as String,
                                wallet,
                                secondaryState as MutableState<String>,
                                next as MutableState<Any?>,
                                context,
                                sending as MutableState<Boolean>,
                            )
                        }
                    }
                }
            }
            else -> {
                // Nothing happens while primaryState is null; otherwise secondaryState becomes the
                // busy flag handed to SubmitJob together with the value.
                val value = primaryState.value as String?
                if (value != null) {
                    secondaryState.value = true
                    val job = SubmitJob(
                        value,
                        owner as Frame,
                        target as SiteApi.AchState,
                        next as MutableState<SiteApi.AchState?>,
                        host as Context,
                        secondaryState as MutableState<Boolean>,
                    )
                    (subject as CoroutineScope).launch(block = job)
                }
            }
        }
        // The result is always Unit, which is why callers cast the action to () -> Unit.
        return Unit
    }
}

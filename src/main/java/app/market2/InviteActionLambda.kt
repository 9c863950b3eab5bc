/*
 * A no-argument click handler with two behaviours picked by the constructor. Kind 0 starts
 * AcceptInviteJob with a Context when primaryState holds a string. Kind 1 calls
 * WalletBridge.connect when primaryState is null, and otherwise starts RedeemInviteCodeJob with
 * the code typed into secondaryState. Work is launched on the given scope, and the handler returns
 * Unit.
 */
package app.market2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.games.RedeemInviteCodeJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.auth.flows.WalletBridge

class InviteActionLambda private constructor(
    val kind: Int,
    val scope: CoroutineScope,
    val primaryState: MutableState<Any?>,
    val secondaryState: MutableState<Any?>,
    val extra: Any?,
    val statusState: MutableState<Any?>,
) : () -> Any? {

    /**
     * A Context in fourth place selects kind 0. The other constructor, which ends with a
     * MutableState, selects kind 1.
     */
    constructor(
        scope: CoroutineScope,
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        context: Context,
        statusState: MutableState<Any?>,
    ) : this(0, scope, primaryState, secondaryState, context, statusState)

    constructor(
        scope: CoroutineScope,
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        statusState: MutableState<Any?>,
        extra: MutableState<Any?>,
    ) : this(1, scope, primaryState, secondaryState, extra, statusState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val value = primaryState.value as String?
                if (value != null) {
                    // secondaryState is set to true before the launch, and the same state is
                    // handed to the job.
                    secondaryState.value = true
                    val context = extra as Context
                    scope.launch(block = AcceptInviteJob(value, context, statusState, secondaryState))
                }
            }
            else -> {
                val value = primaryState.value as String?
                if (value == null) {
                    WalletBridge.connect()
                } else {
                    // Accepts a bare code or a link carrying a code= parameter
                    var code = (secondaryState.value as String).trim()
                    // Input ending in "?code=AB12&ref=z" yields "AB12". Text with no match is kept
                    // as trimmed.
                    code = Regex("[?&]code=([^&#\\s]+)").find(code)?.groupValues?.get(1) ?: code
                    val limited = code.take(64)
                    // Status and message are reset before the job starts, so earlier text is
                    // cleared. The job receives both states.
                    statusState.value = "busy"
                    val messageState = extra as MutableState<Any?>
                    messageState.value = ""
                    scope.launch(block = RedeemInviteCodeJob(limited, value, messageState, statusState))
                }
            }
        }
        return Unit
    }
}

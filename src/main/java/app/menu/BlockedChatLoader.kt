/*
 * Resolves the badge for the chat id held in chatIdState and writes it into chatState. The id is
 * read once and fetched through LiveApi.fetchLive as a suspending call. The returned AuthState's
 * badgeId is then matched against BadgeCatalog.badges. A missing id, a null state, a null badgeId
 * or no matching entry all leave chatState set to null.
 */
package app.menu

import androidx.compose.runtime.MutableState
import app.net.http.AuthState
import app.market2.BadgeCatalog
import app.net.http.LiveApi
import kotlin.ResultKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class BlockedChatLoader(
    val chatIdState: MutableState<Any?>,
    val chatState: MutableState<Any?>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Holds the state to write into across the suspension, because locals from the first pass are
     * gone when the coroutine resumes.
     */
    var step: MutableState<Any?>? = null
    /**
     * 0 means not started yet and 1 means waiting on fetchLive; any other value makes a resume
     * throw.
     */
    var index = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Every invoke goes through here and builds a fresh loader, so index starts at 0 and each
        // run fetches again.
        return BlockedChatLoader(chatIdState, chatState, completion as Continuation<Any?>)
    }

    override operator fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value as CoroutineScope, completion as Continuation<*>) as BlockedChatLoader).invokeSuspend(
            Unit)
    }

    override fun invokeSuspend(value: Any?): Any? {
        var result = value
        var found: Any? = null
        val target: MutableState<Any?>
        if (index != 0) {
            if (index != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // A failed fetchLive resumes with its failure, which is rethrown here.
            ResultKt.throwOnFailure(result)
            target = step!!
        } else {
            val chatId = chatIdState.value as String?
            target = chatState
            if (chatId == null) {
                target.value = found
                return kotlin.Unit
            }
            step = target
            index = 1
            result = LiveApi.fetchLive(chatId, this)
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        val entry = result as AuthState?
        if (entry != null) {
            val badgeId = entry.badgeId
            if (badgeId != null) {
                // The first catalog entry whose id equals badgeId is taken and the scan stops
                // there.
                for (item in BadgeCatalog.badges) {
                    if (item.id == badgeId) {
                        found = item
                        break
                    }
                }
            }
        }
        target.value = found
        return kotlin.Unit
    }
}

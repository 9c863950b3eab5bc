/*
 * Collects the auth store flow, passing each emission to an adapter built with the follow view
 * model and scope.
 */
package app.trade2

import app.auth.flows.AuthStore
import app.flow.CollectAdapter
import kotlinx.coroutines.CoroutineScope

internal suspend fun FlowCollectContinuation(receiver: CoroutineScope, vm: FollowViewModel) {
    AuthStore.flow.collect(CollectAdapter(vm, 12, receiver))
}

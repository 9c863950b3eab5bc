package app.auth.flows

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Flag is read once, after the delay; a job that already finished is left alone.
 */
internal suspend fun delayedJobCanceller(flag: Ref.BooleanRef, job: Deferred<Result<Unit>>) {
    delay(WalletBridge.timeoutMillis)
    // Cancel the still-running connect if no sign-in was seen before the timeout.
    if (!flag.element && job.isActive) job.cancel()
}

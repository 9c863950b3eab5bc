/*
 * Runs one of thirty small deferred actions chosen by an integer kind, with one untyped payload
 * cast to whatever that kind expects. Most kinds are single-step releases, cancellations or
 * completions handed to an executor. A few carry real logic: kind 17 diffs the current semantics
 * node map against the stored snapshot and reports text changes, kind 23 sends lifecycle pause and
 * stop events, and kind 28 decides whether a constraint-tracking worker starts its delegate,
 * retries or fails. Kind 28 also creates a kind-29 instance, which falls to the else branch and
 * cancels the constraint-listening job once the worker's result future completes.
 */
package app.core

import activity.ActivityRunner
import activity.DeferredRunner
import adapter.CancelableTask
import adapter.Completer
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.K_2
import androidx.lifecycle.Lifecycle
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import camera.CameraSession
import camera.PreviewUseCase
import camera.Releasable
import camera.SessionHolder
import camera.TaskRunnable
import camera.Texts
import camera2.ViewController
import camera2.ViewHost
import cameraext.Startable
import collections.CollectionOps
import com.gartatra.sdk.android.Auth.AuthCallbackActivity
import com.solana.mobilewalletadapter.clientlib.scenario.LocalAssociationScenario
import constraint.ConstraintTracker
import constraint.ConstraintsFactory
import contentcapture.SemanticsController
import coroutine.DispatcherHolder
import coroutine.WorkJob
import error.Errors
import executor.ImmediateExecutor
import foundation.HostRef
import function.ActionRunner
import java.util.concurrent.ScheduledFuture
import model.Processor
import model.StreamRegistry
import platform.SemanticsEntry
import platform.SemanticsNodeHolder
import processing.Closeable
import processing.ConcurrentMap
import processing.StreamItem
import processing.StreamRequest
import render.ChannelHolder
import semantics.SemanticsKeys
import surface.FlowHolder
import surface.SurfaceEntry
import surface.TaskHandle
import app.theme2.SemanticsValue
import work.DelegateFactory
import work.FailureResult
import work.RetryResult
import work.WorkLogger
import workers.WorkTags
import workfuture.CancelledState
import workruntime.WorkRuntime

/**
 * payload must be the type that the kind's branch casts to; a wrong pairing is not caught at
 * construction and throws ClassCastException only when run executes.
 */
class DispatchRunnable(
    val kind: Int,
    val payload: Any
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Completes the holder's completer with null at most once: the field is cleared
                // after set, so a second run finds it null and does nothing.
                val completionHolder = payload as CompletionHolder
                val completer = completionHolder.completer
                if (completer != null) {
                    completer.set(null)
                    completionHolder.completer = null
                }
            }
            1 -> {
                val cameraSession = payload as CameraSession
                // Under the session lock the scheduled-task reference is cleared, and any pending
                // event is taken and cleared before dispatch, so each pending event is dispatched
                // once.
                synchronized(cameraSession.lock) {
                    cameraSession.scheduledTask = null
                    val enum = cameraSession.pendingEvent
                    if (enum != null) {
                        cameraSession.pendingEvent = null
                        cameraSession.dispatch(enum)
                    }
                }
            }
            2 -> {
                (payload as PreviewUseCase).refresh()
            }
            3 -> {
                val reference = payload as SessionHolder
                reference.target as Processor
            }
            4 -> {
                (payload as Startable).start()
            }
            5 -> {
                val closeable = payload as ViewController
                // The two host branches act only in one state each, 4 here and 9 below; in any
                // other state the task does nothing.
                if (closeable.host.state == 4) {
                    closeable.host.finishClosing(false)
                }
            }
            6 -> {
                val handle = payload as HostRef
                if ((handle.host as ViewHost).state == 9) {
                    (handle.host as ViewHost).reopen()
                }
            }
            7 -> {
                (payload as CancelableTask).cancel(true)
            }
            // cancel(true) on a Future also asks for the running task to be interrupted; kind 7
            // passes the same flag to its CancelableTask.
            8 -> {
                (payload as ScheduledFuture<*>).cancel(true)
            }
            9 -> {
                (payload as Completer).set(null)
            }
            // Kinds 10 and 11 behave identically.
            10 -> {
                (payload as ActionRunner).invoke()
            }
            11 -> {
                (payload as ActionRunner).invoke()
            }
            12 -> {
                (payload as Closeable).close()
            }
            13 -> {
                val handle = payload as StreamRequest
                // The release request is recorded before releaseIfReady is called; kind 18
                // performs the same two steps on a ChannelHolder.
                handle.releaseRequested = true
                handle.releaseIfReady()
            }
            14 -> {
                (payload as Releasable).release()
            }
            15 -> {
                (payload as SurfaceEntry).release()
            }
            16 -> {
                // A null stream map is skipped; otherwise every stream item in it is released, and
                // kind 19 does the same for a FlowHolder.
                val streams = (payload as StreamRegistry).streams as ConcurrentMap?
                if (streams != null) {
                    for (value in streams.values) {
                        (value as StreamItem).release()
                    }
                }
            }
            17 -> {
                val `object` = payload as SemanticsController
                // While the controller is disabled nothing runs, and checkPending is left
                // unchanged.
                if (`object`.isEnabled()) {
                    val view = `object`.view
                    // Layout is forced and appear and disappear events are sent against
                    // previousRoot before any node text is compared.
                    view.measureAndLayout(true)
                    `object`.sendAppearEvents(view.semanticsOwner.rootNode(), `object`.previousRoot)
                    `object`.sendDisappearEvents(view.semanticsOwner.rootNode(), `object`.previousRoot)
                    val nodes = `object`.currentSemanticsNodes()
                    val keys = nodes.keys
                    val metadata = nodes.metadata
                    // lastGroup is size minus 2, the index of the last metadata word walked;
                    // metadata with fewer than two words skips the walk entirely.
                    val lastGroup = metadata.size - 2
                    val previousNodes = `object`.previousNodes
                    // Walks the occupied slots of the hash table, eight control bytes per metadata word
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            // A word is skipped when every byte has its top bit set and the next
                            // bit clear; a byte with the top bit clear marks an occupied slot and
                            // sends the word through the per-slot loop.
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // count is 8 for every word before lastGroup and 7 for lastGroup
                                // itself: with lastGroup 1, group 0 gives 8 - (inv(-1) ushr 31) =
                                // 8 - 0, and group 1 gives 8 - (inv(0) ushr 31) = 8 - 1.
                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                for (index in 0 until count) {
                                    // The low byte describes the current slot and counts as
                                    // occupied when below 128; the shift right by 8 afterwards
                                    // brings the next slot's byte down, and (group shl 3) + index
                                    // addresses keys, so group 1, index 2 is slot 10.
                                    if ((slots and 0xffL) < 128L) {
                                        val key = keys[(group shl 3) + index]
                                        val previous = previousNodes.get(key) as SemanticsNodeHolder?
                                        val entry = nodes.get(key) as SemanticsEntry?
                                        val node = entry?.node
                                        // Every occupied key must have an entry with a node;
                                        // otherwise Errors.fail is called and a
                                        // NullPointerException is thrown, abandoning the rest of
                                        // the diff and the snapshot rebuild.
                                        if (node == null) {
                                            Errors.fail("no value for specified key")
                                            throw NullPointerException()
                                        }
                                        val config = node.config
                                        val id = node.id
                                        val props = config.props
                                        // A node without a stored snapshot reports its current
                                        // first text value unconditionally.
                                        if (previous == null) {
                                            for (property in config) {
                                                if (property.key == SemanticsKeys.textKey) {
                                                    val list = props[SemanticsKeys.textKey] as List<*>?
                                                    `object`.sendTextChanged(
                                                        id,
                                                        (if (list != null) CollectionOps.firstOrNull(list) as SemanticsValue? else null).toString()
                                                    )
                                                }
                                            }
                                        } else {
                                            // For a node seen before, the first text values of the
                                            // old and new config are compared with !=, so
                                            // sendTextChanged fires only when they are not equal.
                                            for (property in config) {
                                                if (property.key == SemanticsKeys.textKey) {
                                                    val previousList = previous.config.props[SemanticsKeys.textKey] as List<*>?
                                                    val previousText =
                                                        if (previousList != null) CollectionOps.firstOrNull(previousList) as SemanticsValue? else null
                                                    val currentList = props[SemanticsKeys.textKey] as List<*>?
                                                    val currentText: SemanticsValue?
                                                    if (currentList != null) {
                                                        currentText = CollectionOps.firstOrNull(currentList) as SemanticsValue?
                                                    } else {
                                                        currentText = null
                                                    }
                                                    if (previousText != currentText) {
                                                        `object`.sendTextChanged(id, currentText.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    slots = slots shr 8
                                }
                                // A short word means lastGroup was just processed, so the walk
                                // ends here; the group == lastGroup check below ends it when that
                                // last word was skipped whole.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group += 1
                        }
                    }
                    // The snapshot is rebuilt only after all comparisons because the loop above
                    // reads previousNodes; clearing it earlier would make every node look new.
                    previousNodes.clear()
                    val currentNodes = `object`.currentSemanticsNodes()
                    val currentKeys = currentNodes.keys
                    val currentValues = currentNodes.values
                    val currentMetadata = currentNodes.metadata
                    val lastCurrentGroup = currentMetadata.size - 2
                    if (lastCurrentGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = currentMetadata[group]
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((group - lastCurrentGroup).inv() ushr 31)
                                for (index in 0 until count) {
                                    if ((slots and 0xffL) < 128L) {
                                        // Same slot walk as above, now storing under each key a
                                        // holder of its node paired with the current node map.
                                        val slot = (group shl 3) + index
                                        val key = currentKeys[slot]
                                        val node = (currentValues[slot] as SemanticsEntry).node
                                        previousNodes.set(
                                            key,
                                            SemanticsNodeHolder(node, `object`.currentSemanticsNodes())
                                        )
                                    }
                                    slots = slots shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastCurrentGroup) {
                                break
                            }
                            group += 1
                        }
                    }
                    val root = view.semanticsOwner.rootNode()
                    // previousRoot and checkPending are updated last, so the next run compares
                    // against the state just recorded.
                    `object`.previousRoot = SemanticsNodeHolder(root, `object`.currentSemanticsNodes())
                    `object`.checkPending = false
                }
            }
            18 -> {
                val handle = payload as ChannelHolder
                handle.releaseRequested = true
                handle.releaseIfReady()
            }
            19 -> {
                val streams = (payload as FlowHolder).streams as ConcurrentMap?
                if (streams != null) {
                    for (value in streams.values) {
                        (value as StreamItem).release()
                    }
                }
            }
            20 -> {
                val worker = payload as CoroutineWorker
                // Q is cancelled only when R's value is a CancelledState; otherwise the task does
                // nothing.
                if (worker.R.value is CancelledState) {
                    worker.Q.cancel(null)
                }
            }
            21 -> {
                (payload as TaskHandle).finish()
            }
            22 -> {
                // input_method is the standard service name for InputMethodManager, and flags 0
                // requests neither implicit nor forced showing.
                val view = payload as View
                (view.context.getSystemService("input_method") as InputMethodManager).showSoftInput(view, 0)
            }
            23 -> {
                val handle = payload as K_2
                val i = handle.N
                val registry = handle.R
                // The two checks are independent: with N and M both 0 one run sends ON_PAUSE then
                // ON_STOP, and with N nonzero ON_STOP still follows if O was already set and M is
                // 0.
                if (i == 0) {
                    handle.O = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (handle.M == 0 && handle.O) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    handle.P = true
                }
            }
            24 -> {
                val `object` = payload as DeferredRunner
                // pending runs at most once and is cleared only after run returns; if it throws,
                // the reference stays set.
                val runnable = `object`.pending
                if (runnable != null) {
                    runnable.run()
                    `object`.pending = null
                }
            }
            25 -> {
                ActivityRunner.runPending(payload as ActivityRunner)
            }
            26 -> {
                AuthCallbackActivity.f(payload as Uri)
            }
            27 -> {
                LocalAssociationScenario.a(payload as LocalAssociationScenario)
            }
            28 -> {
                val worker = payload as ConstraintTrackingWorker
                // A cancelled worker gets nothing here; every other path ends by setting T to a
                // retry or failure result or by starting the delegate.
                if (worker.T.value !is CancelledState) {
                    val string = worker.N.b.a["androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"]
                    val delegate: String?
                    if (string is String) {
                        delegate = string
                    } else {
                        delegate = null
                    }

                    val logger = WorkLogger.get()
                    // A missing, non-string or empty class name argument fails the work at once,
                    // logged as an error rather than at debug level.
                    if (delegate != null && delegate.length != 0) {
                        worker.U = DelegateFactory.createWorker(worker.M, delegate, worker.Q)
                        // No worker from the factory fails the work, as does a missing work spec
                        // for the id string taken from N.a.
                        if (worker.U == null) {
                            logger.debug(WorkTags.TAG, "No worker to delegate to.")
                            worker.T.set(FailureResult())
                        } else {
                            val workRuntime = WorkRuntime.getInstance(worker.M)
                            val workSpecDao = workRuntime.database.workSpecDao()
                            val workSpec = workSpecDao.getWorkSpec(worker.N.a.toString())
                            if (workSpec == null) {
                                worker.T.set(FailureResult())
                            } else {
                                val tracker = ConstraintTracker(workRuntime.trackers)
                                val dispatcher = workRuntime.taskExecutor.dispatcher as DispatcherHolder
                                val job = ConstraintsFactory.listen(tracker, workSpec, dispatcher, worker)
                                // Registered before the constraint check, so the kind-29 task
                                // cancels the listening job whenever T completes, whether with
                                // success, retry or failure.
                                worker.T.addListener(DispatchRunnable(29, job), ImmediateExecutor(1))
                                // The delegate is started only if all constraints hold at this
                                // moment; otherwise a retry result is set without starting it.
                                if (tracker.areAllConstraintsMet(workSpec)) {
                                    logger.debug(WorkTags.TAG, "Constraints met for delegate $delegate")
                                    try {
                                        val future = worker.U!!.startWork()
                                        // The delegate's future is watched by a kind-23
                                        // TaskRunnable on the executor held in N.c.
                                        future.addListener(TaskRunnable(worker, 23, future), worker.N.c)
                                    } catch (e: Throwable) {
                                        val message = Texts.concat("Delegated worker ", delegate, " threw exception in startWork.")
                                        // Level 3 equals Log.DEBUG, so the stack trace is printed
                                        // only when the logger allows debug output.
                                        if (logger.level <= 3) {
                                            Log.d(WorkTags.TAG, message, e)
                                        }
                                        // Under the lock on R, S picks the outcome: when set the
                                        // work retries, otherwise it fails.
                                        synchronized(worker.R) {
                                            if (worker.S) {
                                                logger.debug(WorkTags.TAG, "Constraints were unmet, Retrying.")
                                                worker.T.set(RetryResult())
                                            } else {
                                                worker.T.set(FailureResult())
                                            }
                                        }
                                    }
                                } else {
                                    logger.debug(WorkTags.TAG, "Constraints not met for delegate $delegate. Requesting retry.")
                                    worker.T.set(RetryResult())
                                }
                            }
                        }
                    } else {
                        logger.error(WorkTags.TAG, "No worker to delegate to.")
                        worker.T.set(FailureResult())
                    }
                }
            }
            else -> {
                (payload as WorkJob).cancel(null)
            }
        }
    }
}

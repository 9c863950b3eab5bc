/*
 * Routes callbacks from camera start-up, surface provisioning, capture-session opening and
 * wallet-client futures through one class that implements five callback interfaces. Each instance
 * holds an integer kind and two untyped collaborators, first and second, and every method casts
 * them according to kind before acting. attachCompleter starts or hands off asynchronous work and
 * returns a descriptive string, apply turns a surface list or surface future into a result future,
 * and the listener methods forward state or adjust renderer input. The kind given at construction
 * must suit the method that will be called, because a mismatched pair reaches a branch whose casts
 * throw ClassCastException.
 */
package app.core

import adapter.Completer
import adapter.FutureResolver
import android.content.Context
import android.os.SystemClock
import android.view.Surface
import callback.InitFunction
import camera.CameraRuntime
import camera.ForwardingSource
import camera.FrameInfo
import camera.FrameInfoListener
import camera.FunctionAdapter
import camera.InitRunnable
import camera.Releasable
import camera.RelaySource
import camera.SurfaceProvision
import camera2.CaptureSession
import camera2.SurfaceFuture
import cameraext.CompleterConsumer
import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterClient
import com.solana.mobilewalletadapter.common.util.NotifyOnCompleteFuture
import future.ChainedFuture
import future.CompletedFuture
import future.FutureCallbackRunner
import future.FutureOps
import future.ResultTransformer
import gl.GlChecks
import gl.InputFormat
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import listenable.Deferred
import logging.LogUtil
import model.CompletionCallback
import model.ExecutorSupply
import preview.TextureSurfaceView
import processing.StreamRequest
import provider.ProviderState
import surface.ClosedSurfaceException
import surface.StateObserver
import surface.StateSource
import surface.SurfaceEntry

/**
 * attachCompleter handles kinds 1, 3 and 6, onStateChanged handles kind 2, onComplete handles 8 to
 * 12 and apply handles 14; each of these methods sends any other value to its fallback branch, and
 * onFrameInfo ignores kind entirely.
 */
class CallbackAdapter(
    first: Any?,
    kind: Int,
    second: Any?
) : FutureResolver, StateObserver, FrameInfoListener,
    NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<*>>, ResultTransformer {

    /**
     * Not validated; a value outside the listed cases silently selects the else branch of
     * whichever method is invoked.
     */
    val kind: Int
    val first: Any?
    val second: Any?

    init {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun onFrameInfo(frameInfo: FrameInfo) {
        val request = first as StreamRequest
        var format = InputFormat.DEFAULT
        // YUV is chosen only when both the provision's config and the incoming frame are enabled;
        // if either is off the format stays DEFAULT.
        if ((second as SurfaceProvision).config.isEnabled() && frameInfo.enabled) {
            format = InputFormat.YUV
        }
        val renderer = request.renderer
        // Both checks run before the renderer is read or changed, so a call on an uninitialized
        // renderer or off its GL thread is rejected before any state moves.
        GlChecks.checkInitialized(renderer.initialized as AtomicBoolean, true)
        GlChecks.checkThread(renderer.glThread as Thread)
        // Only a change of format touches the renderer: the new format is stored and useProgram is
        // called again with the current active program, so repeated frames with an unchanged
        // format do nothing.
        if ((renderer.inputFormat as InputFormat) != format) {
            renderer.inputFormat = format
            renderer.useProgram(renderer.activeProgram)
        }
    }

    override fun onStateChanged(source: StateSource) {
        // The incoming source argument is unused; the observer in second is notified with first as
        // the source, a ForwardingSource for kind 2 and a RelaySource for every other kind.
        when (kind) {
            2 -> {
                val forwardingSource = first as ForwardingSource
                (second as StateObserver).onStateChanged(forwardingSource)
            }
            else -> {
                val relaySource = first as RelaySource
                (second as StateObserver).onStateChanged(relaySource)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: Completer): Any {
        // Each branch either starts work that is given the completer or stores the completer for
        // later use, then returns a string naming the operation.
        when (kind) {
            1 -> {
                val runtime = first as CameraRuntime
                // The timestamp is taken before the runnable is queued, so InitRunnable receives
                // the time of the request, not the time the executor gets to it.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val context = second as Context
                val executor = runtime.executor
                executor.execute(
                    InitRunnable(
                        runtime, context, executor, 1,
                        completer, elapsedRealtime
                    )
                )
                return "CameraX initInternal"
            }
            3 -> {
                // The completer is only parked in the shared reference held by second; completing
                // it is left to whoever reads that reference.
                val provision = first as SurfaceProvision
                (second as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + provision.hashCode() + ")"
            }
            6 -> {
                val providerState = first as ProviderState
                val runtime = second as CameraRuntime
                synchronized(providerState.lock) {
                    // The chain starts from an already completed empty future, so the InitFunction
                    // step is its first real stage, and the CompletionCallback listening on the
                    // result holds the completer; all of this is set up while holding the
                    // provider's lock.
                    val start = ChainedFuture.from(CompletedFuture.EMPTY)
                    val initFunction = InitFunction(5, runtime)
                    val adapter = FunctionAdapter(6, initFunction)
                    val executor = ExecutorSupply.direct()
                    val chain = FutureOps.chain(start, adapter, executor)
                    val callback = CompletionCallback(completer, 5, runtime)
                    val callbackExecutor = ExecutorSupply.direct()
                    chain.addListener(FutureCallbackRunner(chain, 0, callback), callbackExecutor)
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
            else -> {
                // Fallback branch: the Surface in second is provided to the preview view's
                // request, with a CompleterConsumer wrapping the completer as the provide
                // callback.
                val previewView = first as TextureSurfaceView
                LogUtil.debug("TextureViewImpl", "Surface set on Preview.")
                val request = previewView.request
                val mainThreadExecutor = ExecutorSupply.direct()
                val provide =
                    CompleterConsumer(
                        3,
                        completer
                    )
                val surface = second as Surface
                request.provide(surface, mainThreadExecutor, provide)
                return "provideSurface[request=" + previewView.request + " surface=" + surface + "]"
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(future: NotifyOnCompleteFuture<*>) {
        when (kind) {
            // Kinds 8 to 12 each select one wallet-client future type, and every other kind falls
            // to SignPayloadsFuture; first is that future, second the callback, and both go with
            // the completed future to that type's b.
            8 -> MobileWalletAdapterClient.AuthorizationFuture.b(
                first as MobileWalletAdapterClient.AuthorizationFuture,
                second as NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<*>>,
                future
            )

            9 -> MobileWalletAdapterClient.DeauthorizeFuture.b(
                first as MobileWalletAdapterClient.DeauthorizeFuture,
                second as NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<*>>,
                future
            )

            10 -> MobileWalletAdapterClient.GetCapabilitiesFuture.b(
                first as MobileWalletAdapterClient.GetCapabilitiesFuture,
                second as NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<*>>,
                future
            )

            11 -> MobileWalletAdapterClient.SignAndSendTransactionsFuture.b(
                first as MobileWalletAdapterClient.SignAndSendTransactionsFuture,
                second as NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<*>>,
                future
            )

            12 -> MobileWalletAdapterClient.SignMessagesFuture.b(
                first as MobileWalletAdapterClient.SignMessagesFuture,
                second as NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<*>>,
                future
            )

            else -> MobileWalletAdapterClient.SignPayloadsFuture.b(
                first as MobileWalletAdapterClient.SignPayloadsFuture,
                second as NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<*>>,
                future
            )
        }
    }

    override fun apply(input: Any?): Deferred {
        // Kind 14 ignores input; every other kind treats input as the list of surfaces gathered
        // for a capture session.
        when (kind) {
            14 -> {
                val surfaceFuture = first as SurfaceFuture
                // prepare runs before second is released, and the future is fetched only after
                // both steps.
                surfaceFuture.prepare()
                (second as Releasable).release()
                return surfaceFuture.future()
            }
            else -> {
                val surfaces = input as List<*>
                val session = first as CaptureSession
                LogUtil.debug(
                    "SyncCaptureSessionBase",
                    "[" + session + "] getSurface done with results: " + surfaces
                )
                val result: CompletedFuture
                // Three outcomes: an empty list fails with IllegalArgumentException, a list
                // holding any null fails with ClosedSurfaceException, and otherwise the list
                // itself becomes the completed result.
                if (surfaces.isEmpty()) {
                    result = CompletedFuture(1, IllegalArgumentException("Unable to open capture session without surfaces"))
                } else if (surfaces.contains(null)) {
                    // Only the first null is reported: for surfaces [s0, null, s2] index 1 picks
                    // entry 1 of the list in second, so that list must be index-aligned with the
                    // surfaces.
                    val index = surfaces.indexOf(null)
                    val surfaceEntry = (second as ArrayList<*>)[index] as SurfaceEntry
                    result = CompletedFuture(1, ClosedSurfaceException("Surface closed", surfaceEntry))
                } else {
                    result = FutureOps.completed(surfaces)
                }
                return result
            }
        }
    }

}

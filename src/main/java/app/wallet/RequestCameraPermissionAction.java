/*
 * A coroutine body that asks for the camera permission through the activity result launcher, but
 * only while permissionState reads false. invoke makes a copy bound to the given continuation
 * through create and runs invokeSuspend on it once. invokeSuspend never suspends and always
 * returns Unit.
 */
package app.wallet;

public final class RequestCameraPermissionAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final androidx.activity.compose.ManagedActivityResultLauncher launcher;

    public final androidx.compose.runtime.MutableState permissionState;

    public RequestCameraPermissionAction(androidx.activity.compose.ManagedActivityResultLauncher launcher, androidx.compose.runtime.MutableState permissionState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.launcher = launcher;
        this.permissionState = permissionState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RequestCameraPermissionAction(this.launcher, this.permissionState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestCameraPermissionAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried into the resumed result is rethrown before the permission check.
        kotlin.ResultKt.throwOnFailure(obj);
        // permissionState must hold a non-null Boolean, because a null fails the unboxing with a
        // NullPointerException. When it already reads true, the launcher is not started and no
        // request is shown.
        if (!((Boolean) this.permissionState.getValue()).booleanValue()) {
            this.launcher.launch("android.permission.CAMERA");
        }
        return kotlin.Unit.INSTANCE;
    }
}

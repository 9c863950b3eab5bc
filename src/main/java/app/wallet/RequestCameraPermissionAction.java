package app.wallet;

/**
 * Coroutine body that asks for the camera permission when it runs.
 */
public final class RequestCameraPermissionAction extends D5.j implements K5.e_2 {

    public final d.h_2 launcher;

    public final x0.W_2 permissionState;

    public RequestCameraPermissionAction(d.h_2 launcher, x0.W_2 permissionState, B5.d_2 continuation) {
        super(2, continuation);
        this.launcher = launcher;
        this.permissionState = permissionState;
    }

    @Override
    public final B5.d_2 create(Object obj, B5.d_2 continuation) {
        return new RequestCameraPermissionAction(this.launcher, this.permissionState, continuation);
    }

    @Override // K5.e_2
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestCameraPermissionAction) create((W5.z) obj, (B5.d_2) obj2)).invokeSuspend(x5.z.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        y5.n_2.c(obj);
        // The request launches only while permissionState is false. A null value would throw when
        // unboxed.
        if (!((Boolean) this.permissionState.getValue()).booleanValue()) {
            this.launcher.g0("android.permission.CAMERA");
        }
        return x5.z.a;
    }
}

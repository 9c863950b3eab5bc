package app.wallet;

/**
 * Rechecks the camera permission on every resume, so a grant made while away is picked up.
 */
public final class CameraPermissionObserver implements androidx.lifecycle.t_2 {

    public final android.content.Context context;

    public final x0.W_2 permissionState;

    public final x0.W_2 resultState;

    public CameraPermissionObserver(android.content.Context context, x0.W_2 permissionState, x0.W_2 resultState) {
        this.context = context;
        this.permissionState = permissionState;
        this.resultState = resultState;
    }

    @Override // androidx.lifecycle.t_2
    public final void f(androidx.lifecycle.v_2 source, androidx.lifecycle.n_2 event) {
        if (event == androidx.lifecycle.n_2.ON_RESUME) {
            boolean granted = M5.a_2.L(this.context, "android.permission.CAMERA") == 0;
            this.permissionState.setValue(Boolean.valueOf(granted));
            // resultState is reset to false only when granted; a denial leaves it unchanged.
            if (((Boolean) this.permissionState.getValue()).booleanValue()) {
                this.resultState.setValue(Boolean.FALSE);
            }
        }
    }
}

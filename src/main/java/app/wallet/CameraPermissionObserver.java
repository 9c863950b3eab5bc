/*
 * Keeps a camera-permission flag in step with the system each time the observed lifecycle resumes,
 * so a grant made elsewhere, such as in system settings, is picked up on return. On ON_RESUME it
 * writes the current grant into permissionState and, if it is granted, sets resultState to false.
 * All other events are ignored.
 */
package app.wallet;

public final class CameraPermissionObserver implements androidx.lifecycle.LifecycleEventObserver {

    public final android.content.Context context;

    public final androidx.compose.runtime.MutableState permissionState;

    public final androidx.compose.runtime.MutableState resultState;

    public CameraPermissionObserver(android.content.Context context, androidx.compose.runtime.MutableState permissionState, androidx.compose.runtime.MutableState resultState) {
        this.context = context;
        this.permissionState = permissionState;
        this.resultState = resultState;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            // checkSelfPermission returns PERMISSION_GRANTED, which is 0, for a granted
            // permission. Any other result, such as -1 for denied, gives false.
            boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") == 0;
            this.permissionState.setValue(Boolean.valueOf(granted));
            if (((Boolean) this.permissionState.getValue()).booleanValue()) {
                this.resultState.setValue(Boolean.FALSE);
            }
        }
    }
}

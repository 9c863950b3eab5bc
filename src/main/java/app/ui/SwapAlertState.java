/*
 * Holds one process-wide Compose state for whether the swap alert shows; it starts false and is
 * shared by every reader.
 */
package app.ui;

public abstract class SwapAlertState {

    /**
     * Starts as Boolean.FALSE, passed with structuralEqualityPolicy().
     */
    public static final androidx.compose.runtime.MutableState swapAlertVisible = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

}

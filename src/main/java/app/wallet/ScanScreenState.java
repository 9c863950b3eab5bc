package app.wallet;

/**
 * The scan screen's frame analyzer: reads each camera frame's luminance plane with the QR reader
 * and hands a newly decoded text to the callback. All fields are final and set only by the
 * constructor.
 */
public final class ScanScreenState implements androidx.camera.core.ImageAnalysis.Analyzer {
    public final com.google.zxing.MultiFormatReader navigator;
    public final android.content.Context context;
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> callback;
    public final androidx.compose.runtime.MutableState<String> pendingValue;
    public final androidx.compose.runtime.MutableState<String> resultState;

    public ScanScreenState(com.google.zxing.MultiFormatReader navigator, android.content.Context context, kotlin.jvm.functions.Function1<String, kotlin.Unit> callback, androidx.compose.runtime.MutableState<String> pendingValue, androidx.compose.runtime.MutableState<String> resultState) {
        this.navigator = navigator;
        this.context = context;
        this.callback = callback;
        this.pendingValue = pendingValue;
        this.resultState = resultState;
    }

    @Override
    public void analyze(androidx.camera.core.ImageProxy image) {
        try {
            // The first plane is the luminance (Y) of the frame, which is all a QR reader needs.
            androidx.camera.core.ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            java.nio.ByteBuffer buffer = plane.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            int rowStride = plane.getRowStride();
            com.google.zxing.PlanarYUVLuminanceSource source = new com.google.zxing.PlanarYUVLuminanceSource(
                    data, rowStride, image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            String text = navigator.decodeWithState(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source))).getText();
            // The same code seen on the next frames is handed on only once.
            if (text != null && !text.equals(pendingValue.getValue())) {
                pendingValue.setValue(text);
                callback.invoke(text);
            }
        } catch (com.google.zxing.NotFoundException e) {
            // No code in this frame.
        } catch (RuntimeException e) {
            resultState.setValue(e.getMessage());
        } finally {
            navigator.reset();
            image.close();
        }
    }
}

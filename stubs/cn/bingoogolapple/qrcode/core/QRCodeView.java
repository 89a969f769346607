/* Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core), a camera scanner that no registry serves:
 * the camera is a device, so this plain view opens android.hardware.Camera when started; while spotting,
 * each preview frame (NV21, at the camera's preview size) is handed to processData, the subclass's
 * decoder, and a text it finds reaches the delegate. */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {

    private Delegate mDelegate;
    private Camera mCamera;
    private boolean mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (RuntimeException e) {
            mCamera = null;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /**
     * Only turns spotting on; the real view also draws the scan box.
     */
    public void startSpotAndShowRect() {
        mSpotting = true;
    }

    public void stopCamera() {
        mSpotting = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** 相机交来的一帧预览画面 */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotting || mDelegate == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String result = processData(data, size.width, size.height);
        if (result != null) {
            mSpotting = false;
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    /** 识别一帧 NV21 画面里的码，没有时返回 null */
    protected abstract String processData(byte[] data, int width, int height);

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}

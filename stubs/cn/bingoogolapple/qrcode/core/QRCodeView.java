/* Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core), a camera scanner that no registry serves:
 * the camera is a device, so this is a plain view; starting and stopping only mark whether it is
 * spotting. A decoded result is handed in through onScanResult (a test does that), and reaches the
 * delegate while spotting. */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    private Delegate mDelegate;
    private boolean mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
    }

    public void startSpotAndShowRect() {
        mSpotting = true;
    }

    public void stopCamera() {
        mSpotting = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** 识别出的内容（真机上来自相机画面） */
    public void onScanResult(String result) {
        if (mSpotting && mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}

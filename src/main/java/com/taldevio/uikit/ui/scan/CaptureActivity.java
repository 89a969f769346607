/*
 * Opened through one of the static open helpers, the activity is launched with request code 997,
 * so the caller's onActivityResult must check that same code. The camera preview runs between
 * onStart and onStop, and the view reports decodes back through the QRCodeView.Delegate callbacks.
 * A successful decode puts the text and a barcode flag into the result extras under SCAN_RESULT
 * and SCAN_IS_BARCODE, vibrates briefly and finishes with RESULT_OK.
 */
package com.taldevio.uikit.ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.taldevio.function.util.Logger;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.widget.zxing.ZXingView;

/**
 * Scans QR codes and barcodes with the camera and returns the scanned content to the caller.
 */
public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Extra keys the caller reads from the result Intent: SCAN_RESULT holds the decoded text,
     * SCAN_IS_BARCODE the value of the view's isBarCode() at decode time.
     */
    public static final String SCAN_RESULT = "result";
    public static final String SCAN_IS_BARCODE = "isBarCode";

    private ZXingView mZXingView;


    /**
     * Does nothing when the activity is null or already destroyed; otherwise the result comes back
     * to that activity's onActivityResult with request code 997.
     */
    public static void open(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        Intent openCameraIntent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(openCameraIntent, 997);
    }

    /**
     * Starting through the fragment delivers the result to the fragment's onActivityResult;
     * skipped when the fragment has no live activity.
     */
    public static void open(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
            return;
        }

        Intent openCameraIntent = new Intent(fragment.getActivity(), CaptureActivity.class);
        fragment.startActivityForResult(openCameraIntent, 997);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initData();
    }

    protected void initData() {
        RelativeLayout rl_root = findViewById(R.id.layout_root);
        // Top padding equal to the status bar height keeps the layout below the status bar.
        rl_root.setPadding(0, super.getStatusBarHeight(), 0, 0);

        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setType(BarcodeType.ALL, null);
        mZXingView.setDelegate(this);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera and scanning start on every onStart and stop in onStop, so returning to the
        // screen resumes scanning.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator =
                (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.i(TAG + ", scan result=" + result);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(SCAN_RESULT, result);
        bundle.putBoolean(SCAN_IS_BARCODE, mZXingView.isBarCode());
        intent.putExtras(bundle);
        CaptureActivity.this.setResult(RESULT_OK, intent);
        vibrate();
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs; the screen stays open and no result is set.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}

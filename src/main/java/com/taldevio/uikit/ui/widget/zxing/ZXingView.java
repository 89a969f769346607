/* Stands in for the app's ZXing scanner view, which decoded camera frames with ZXing (not in the
 * first commit): built on the QRCodeView stand-in, it remembers whether the last result handed in
 * was a one-dimensional barcode. */
package com.taldevio.uikit.ui.widget.zxing;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    private boolean mIsBarCode;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 识别的码制：替身只有 ALL，二维码与条形码都接受 */
    public void setType(BarcodeType barcodeType, Map<?, ?> hintMap) {
    }

    /** 识别结果及是否为条形码（一维码） */
    public void onScanResult(String result, boolean isBarCode) {
        mIsBarCode = isBarCode;
        onScanResult(result);
    }

    public boolean isBarCode() {
        return mIsBarCode;
    }
}

/*
 * Decodes the camera preview frames that QRCodeView hands over, using one reusable ZXing reader
 * whose hints setType configures. It also remembers whether the last successful decode was a
 * one-dimensional format. processData returns the decoded text or null, and resets the reader
 * after every attempt.
 */
package com.taldevio.uikit.ui.widget.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * 扫码视图：用 ZXing 识别相机交来的预览画面，识别 setType 选定的码制
 */
public class ZXingView extends QRCodeView {

    // 二维码（矩阵码）之外的都是条形码（一维码）
    private static final Set<BarcodeFormat> BAR_CODE_FORMATS = EnumSet.complementOf(EnumSet.of(BarcodeFormat.QR_CODE,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.MAXICODE));

    /**
     * Shared between setType and processData; hints set earlier apply to every later frame.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private boolean mIsBarCode;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 识别的码制
     *
     * @param barcodeType ALL：二维码与条形码都识别
     * @param hintMap 另加的识别参数，可为 null
     */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (hintMap != null) {
            hints.putAll(hintMap);
        }
        // For other types the formats come only from hintMap; if it names none, the reader tries
        // its default set.
        if (barcodeType == BarcodeType.ALL) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
        }
        mReader.setHints(hints);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        try {
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
            // Only a successful decode updates mIsBarCode; a failed frame leaves the previous
            // result in place.
            mIsBarCode = BAR_CODE_FORMATS.contains(result.getBarcodeFormat());
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    /** 上次识别的是否为条形码（一维码） */
    public boolean isBarCode() {
        return mIsBarCode;
    }
}

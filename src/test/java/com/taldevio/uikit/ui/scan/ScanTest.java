/*
 * Robolectric test that feeds generated codes to the scanner's camera preview: a QR code holding a
 * page URL, and an EAN-13 barcode. Each scan starts from a bridge call on the portal page. scan
 * builds an NV21 frame with the code drawn in the middle and delivers it through the camera
 * shadow's preview callback. It then returns the activity the page opens with the result.
 */
package com.taldevio.uikit.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taldevio.AppRunner;
import com.taldevio.uikit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * 网页经桥打开扫码（相机权限已允许）：相机画面里的二维码网址打开它的网页，条形码打开商品条码搜索页
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void qrCodeOfAUrlOpensItsPageAndABarcodeOpensTheBarcodeSearch() throws Exception {
        // Camera permission is granted before any capture screen opens.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA);
        // 首页的扫一扫打开扫码
        Activity home = AppRunner.openHome();
        AppRunner.tap(home.findViewById(R.id.iv_scan));
        // Only checks that the home scan icon opens the capture screen. Both scans start from the
        // web page below.
        assertTrue(AppRunner.next(home, 1000) instanceof CaptureActivity);
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/index.html");

        String url = portal.server().baseUrl() + "/news.html?id=2";
        Activity opened = scan(page, new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 240, 240));
        assertEquals(url, AppRunner.lastLoadedUrl(opened));

        opened = scan(page, new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 300, 120));
        assertEquals(portal.server().baseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=6901234567892",
                AppRunner.lastLoadedUrl(opened));
    }

    /** 网页打开扫码，相机拍到白纸中间画着的这个码（NV21 画面的亮度），扫码结果交回网页后返回网页打开的页面 */
    private static Activity scan(Activity page, BitMatrix code) throws Exception {
        AppRunner.callBridge(page, "QRCodeScan", "");
        Activity capture = AppRunner.next(page, 1000);
        assertTrue(String.valueOf(capture), capture instanceof CaptureActivity);
        // The camera comes from the view's private mCamera field, so the frame is built at that
        // camera's preview size.
        Camera camera = ReflectionHelpers.getField(capture.findViewById(R.id.zxingview), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter size each,
        // so width × height × 3 / 2 bytes. A 640×480 preview gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // Chroma 128 carries no colour. Luma 255 over the first width × height bytes makes the
        // whole picture white before the code is drawn.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        // Centres the code. A 240-wide code in a 640-wide preview starts at column 200.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Dark modules become luma 0 and light ones 255. Code row y lands on preview row
                // top + y.
                frame[(top + y) * size.width + left + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding must finish the capture screen by the time the callback returns.
        assertTrue(capture.isFinishing());
        AppRunner.returnResult(page, capture);
        return AppRunner.next(page, 1000);
    }
}

/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map), a map renderer that no registry serves:
 * the view keeps its BaiduMap (markers and map status), nothing is drawn. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap();

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    // 没有缩放按钮可显示
    public void showZoomControls(boolean show) {
    }

    // 没有渲染，生命周期无事可做
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}

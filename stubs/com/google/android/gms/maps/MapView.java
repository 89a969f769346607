/* Stand-in for the Google Maps SDK (com.google.android.gms.maps), a map renderer that is not served here:
 * the view keeps its GoogleMap (markers and camera position), nothing is drawn. */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap mMap = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 地图不用加载，立即在主线程回调
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(mMap);
    }

    // 没有渲染，生命周期无事可做
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    // 没有要保存的地图状态，Bundle 原样不动
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}

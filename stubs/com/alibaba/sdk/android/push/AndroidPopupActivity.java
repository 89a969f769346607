/* Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), a push service that no registry serves:
 * the page a tapped system notice opens. It hands the notice in its intent ("title", "summary" and the other
 * string extras as the extra map) to onSysNoticeOpened, then closes. */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Map<String, String> extMap = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (value != null && !"title".equals(key) && !"summary".equals(key)) {
                    extMap.put(key, value);
                }
            }
        }
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), extMap);
        finish();
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}

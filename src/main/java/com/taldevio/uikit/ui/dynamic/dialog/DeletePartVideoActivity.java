/*
 * An activity shown as a confirmation dialog for deleting the last recorded video part. open
 * starts it from a live activity. onCreate inflates the layout, wires the buttons, then fills
 * their labels from the multi-language JSON. Delete posts EventOnDeleteVideoPart on the default
 * EventBus and then finishes. Cancel, or a touch-down outside the root layout, just finishes, and
 * every finish plays a vertical slide transition.
 */
package com.taldevio.uikit.ui.dynamic.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.event.EventOnDeleteVideoPart;

import org.greenrobot.eventbus.EventBus;

public class DeletePartVideoActivity extends BaseActivity {
    private RelativeLayout mRootLayout;
    private TextView mTitleTV;
    private TextView mDeleteTV;
    private TextView mCancelTV;

    public static void open(Activity activity) {
        // A null or destroyed activity is ignored, so startActivity is never called on it.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, DeletePartVideoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_delete_part_video);
        initView();
        refreshText();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            // getGlobalVisibleRect and getRawX/getRawY both give screen coordinates, so the touch
            // point can be tested directly against the rect.
            mRootLayout.getGlobalVisibleRect(rect);
            // 如果点击的坐标不在中心View范围内，则finish()
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                this.finish();
            }
        }
        // Even after finish is requested, the event is still sent through the window's views and
        // then onTouchEvent, as in the default dispatch.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after super.finish(), so the slide animation replaces the
        // default exit animation on every path that finishes.
        overridePendingTransition(R.anim.translate_vertical_in, R.anim.translate_vertical_out);
    }

    private void initView() {
        mRootLayout = getView(R.id.layout_root);
        mTitleTV = getView(R.id.tv_title);
        mDeleteTV = getView(R.id.tv_delete);
        mDeleteTV.setOnClickListener(v -> {
            // The delete event is posted before finish, so subscribers are notified while this
            // activity is still closing.
            EventBus.getDefault().post(new EventOnDeleteVideoPart());
            finish();
        });
        mCancelTV = getView(R.id.tv_cancel);
        mCancelTV.setOnClickListener(v -> finish());
    }

    private void refreshText() {
        Context applicationContext = getApplicationContext();
        String languageJson = MultiLanguageUtils.getMultiLanguageJson(applicationContext);
        MultiLanguageTextResp languageTextResp = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        // If parsing gives no object or no site config, the method returns early and the three
        // texts keep their layout defaults.
        TextSiteConfigResp siteConfig = (languageTextResp == null ? null : languageTextResp.getSiteConfig());
        if (siteConfig == null) {
            return;
        }
        mTitleTV.setText(siteConfig.getTextConfirmDeleteLastVideoPart());
        mDeleteTV.setText(siteConfig.getTextDelete());
        mCancelTV.setText(siteConfig.getTextCancel());
    }
}

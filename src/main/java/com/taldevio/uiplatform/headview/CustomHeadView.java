/*
 * Pull-to-refresh header for XRefreshView: a centered row with a spinner and a label that each
 * state callback rewrites. The spinner shows only while refreshing, and the finish callback picks
 * success or failure text.
 */
package com.taldevio.uiplatform.headview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.taldevio.uikit.R;

/**
 * XRefreshView 的下拉刷新头部：转圈 + 状态文字
 */
public class CustomHeadView extends LinearLayout implements IHeaderCallBack {
    private final ProgressBar mProgressBar;
    private final TextView mTitleTV;

    public CustomHeadView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Sizes scale by display density and are truncated: at density 2.75, the 16dp padding
        // becomes 44px and the 8dp margin 22px.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setPadding(0, padding, 0, padding);

        mProgressBar = new ProgressBar(context);
        // Starts hidden so the idle state shows text only.
        mProgressBar.setVisibility(GONE);
        int size = (int) (16 * density);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.setMarginEnd((int) (8 * density));
        addView(mProgressBar, progressParams);

        mTitleTV = new TextView(context);
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleTV.setTextColor(Color.parseColor("#A0A0A0"));
        mTitleTV.setText(R.string.header_pull_down);
        addView(mTitleTV);
    }

    @Override
    public void onStateNormal() {
        mProgressBar.setVisibility(GONE);
        mTitleTV.setText(R.string.header_pull_down);
    }

    @Override
    public void onStateReady() {
        mProgressBar.setVisibility(GONE);
        mTitleTV.setText(R.string.header_release);
    }

    @Override
    public void onStateRefreshing() {
        // This is the only state that shows the spinner.
        mProgressBar.setVisibility(VISIBLE);
        mTitleTV.setText(R.string.header_refreshing);
    }

    @Override
    public void onStateFinish(boolean success) {
        // The spinner is hidden in both outcomes; success chooses header_finish, otherwise
        // header_fail.
        mProgressBar.setVisibility(GONE);
        mTitleTV.setText(success ? R.string.header_finish : R.string.header_fail);
    }
}

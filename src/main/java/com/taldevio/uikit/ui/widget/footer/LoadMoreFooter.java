/*
 * Builds a centered horizontal row holding a hidden spinner and a status label, both colored from
 * the one value a subclass passes in, and acts as a SmartRefreshLayout load-more footer. The
 * refresh layout gets the view through getView and reports each state through onStateChanged,
 * which swaps the label text and shows the spinner only while loading.
 */
package com.taldevio.uikit.ui.widget.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.uikit.R;

/**
 * 上拉加载更多的底部：转圈 + 状态文字
 */
abstract class LoadMoreFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar mProgressBar;
    private final TextView mTitleTV;

    /**
     * color is used twice, as the spinner's indeterminate tint and as the label's text color; the
     * spinner starts GONE, so the first frame shows only the pull-up text.
     */
    LoadMoreFooter(Context context, @ColorInt int color) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 14);
        setPadding(0, padding, 0, padding);

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        mProgressBar.setVisibility(GONE);
        int size = DensityUtil.dip2px(context, 16);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.setMarginEnd(DensityUtil.dip2px(context, 8));
        addView(mProgressBar, progressParams);

        mTitleTV = new TextView(context);
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleTV.setTextColor(color);
        mTitleTV.setText(R.string.footer_pull_up);
        addView(mTitleTV);
    }

    @NonNull
    @Override
    public View getView() {
        // The footer is its own view, so the refresh layout adds this LinearLayout directly.
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        // Any state not listed, for example an idle or pull-up state, falls back to the pull-up
        // text, so leaving a listed state always resets the label.
        switch (newState) {
            case ReleaseToLoad:
                mTitleTV.setText(R.string.footer_release);
                break;
            case Loading:
                mTitleTV.setText(R.string.footer_loading);
                break;
            case LoadFinish:
                mTitleTV.setText(R.string.footer_finish);
                break;
            default:
                mTitleTV.setText(R.string.footer_pull_up);
                break;
        }
        mProgressBar.setVisibility(newState == RefreshState.Loading ? VISIBLE : GONE);
    }
}

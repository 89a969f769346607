/*
 * Builds a view with up to two headline rows from the two TopNewsInfo items given at construction.
 * Each getView call inflates a fresh layout and renders each non-null title as HTML. A null item's
 * row is made invisible but keeps its space. Taps are passed to the listener from
 * setOnClickNewsListener, which is read at tap time, so it can be set before or after getView.
 */
package com.taldevio.uikit.ui.house;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.TopNewsInfo;

/**
 * 房市资讯头条
 */
public class HouseNewsTopPresenter extends BasePresenter {

    private final Context context;
    private final TopNewsInfo topNewsInfo1;
    private final TopNewsInfo topNewsInfo2;


    public HouseNewsTopPresenter(@NonNull Context context,
                                 TopNewsInfo topNewsInfo1,
                                 TopNewsInfo topNewsInfo2) {

        this.context = context;
        this.topNewsInfo1 = topNewsInfo1;
        this.topNewsInfo2 = topNewsInfo2;

    }

    public interface OnClickNewsTopListener {
        void clickNewsTop(TopNewsInfo info);
    }

    /**
     * Null until setOnClickNewsListener is called; the click handlers check it on every tap.
     */
    private OnClickNewsTopListener listener;

    public void setOnClickNewsListener(OnClickNewsTopListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the layout parameters on the layout's root are not applied
        // until a caller attaches the view.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.flipper_item_house_news_top, null);

        TextView tvNews1 = view.findViewById(R.id.tv_news1);

        // The handler is attached even when the item is missing; the null checks make such a tap
        // do nothing.
        tvNews1.setOnClickListener(v -> {
            if (listener != null && topNewsInfo1 != null) {
                listener.clickNewsTop(topNewsInfo1);
            }
        });
        if (topNewsInfo1 != null) {
            tvNews1.setVisibility(View.VISIBLE);
            // Html.fromHtml turns markup in the title into styled text rather than showing the
            // tags.
            tvNews1.setText(Html.fromHtml(topNewsInfo1.getTitle()));
        } else {
            // INVISIBLE rather than GONE keeps the empty row's space in the layout.
            tvNews1.setVisibility(View.INVISIBLE);
        }
        TextView tvNews2 = view.findViewById(R.id.tv_news2);
        tvNews2.setOnClickListener(v -> {
            if (listener != null && topNewsInfo2 != null) {
                listener.clickNewsTop(topNewsInfo2);
            }
        });
        if (topNewsInfo2 != null) {
            tvNews2.setVisibility(View.VISIBLE);
            tvNews2.setText(Html.fromHtml(topNewsInfo2.getTitle()));
        } else {
            tvNews2.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}

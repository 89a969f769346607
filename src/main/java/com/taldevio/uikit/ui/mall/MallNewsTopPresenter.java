/*
 * Builds the view for one flipper item from a TopNewsInfo: the title is rendered as HTML and the
 * type as plain text. Taps on the title go to the registered listener, which is read at click
 * time, so setting it after getView still works.
 */
package com.taldevio.uikit.ui.mall;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.TopNewsInfo;

public class MallNewsTopPresenter extends BasePresenter {

    private final Context mContext;
    private OnClickNewsTopListener listener;
    private final TopNewsInfo topNewsInfo;

    public MallNewsTopPresenter(@NonNull Context context, TopNewsInfo topNewsInfo) {
        mContext = context;
        this.topNewsInfo = topNewsInfo;
    }

    public void setOnClickNewsListener(OnClickNewsTopListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        // Inflated without a parent; the flipper that receives the view provides one.
        View view = LayoutInflater.from(mContext).inflate(R.layout.flipper_item_mall_news_top, null);
        TextView newsView = view.findViewById(R.id.tv_news);
        newsView.setOnClickListener(v -> {
            // Clicks are dropped when no listener is set or there is no news item.
            if (listener != null && topNewsInfo != null) {
               listener.clickNewsTop(topNewsInfo);
            }
        });
        TextView typeTV = view.findViewById(R.id.tv_type);
        if (topNewsInfo != null) {
            newsView.setVisibility(View.VISIBLE);
            newsView.setText(Html.fromHtml(topNewsInfo.getTitle()));
            typeTV.setVisibility(View.VISIBLE);
            typeTV.setText(topNewsInfo.getType());
        } else {
            // INVISIBLE rather than GONE keeps the item's space in the layout when there is no
            // news.
            newsView.setVisibility(View.INVISIBLE);
            typeTV.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public interface OnClickNewsTopListener {
        void clickNewsTop(TopNewsInfo newsTopInfo);
    }
}

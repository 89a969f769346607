/*
 * Builds a view holding two top news slots, each showing an optional type label and an
 * HTML-formatted title, and passes the tapped slot's news item to a listener. Either news item may
 * be null. Its slot is then made invisible and its taps are ignored.
 */
package com.taldevio.uikit.ui.home.presenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.TopNewsInfo;

public class HomeCNewsTopPresenter extends BasePresenter {
    private final Context mContext;
    private final TopNewsInfo topNewsInfo1, topNewsInfo2;

    public HomeCNewsTopPresenter(@NonNull Context context, TopNewsInfo topNewsInfo1, TopNewsInfo topNewsInfo2) {
        mContext = context;
        this.topNewsInfo1 = topNewsInfo1;
        this.topNewsInfo2 = topNewsInfo2;
    }

    /**
     * Read when a slot is tapped, so it may be set before or after getView.
     */
    private OnClickNewsTopListener listener;

    public void setOnClickNewsListener(OnClickNewsTopListener listener) {
        this.listener = listener;
    }


    public interface OnClickNewsTopListener {
        void clickNewsTop(TopNewsInfo topNewsInfo);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.flipper_item_homec_news_top, null);

        LinearLayout layout1 = view.findViewById(R.id.layout_top1);
        layout1.setOnClickListener(v -> {
            // Both the listener and the slot's news item must be non-null for a tap to be
            // forwarded.
            if (null != listener && null != topNewsInfo1) {
                listener.clickNewsTop(topNewsInfo1);
            }
        });
        LinearLayout  layout2 = view.findViewById(R.id.layout_top2);
        layout2.setOnClickListener(v -> {
            if (null != listener && null != topNewsInfo2) {
                listener.clickNewsTop(topNewsInfo2);
            }
        });

        TextView tv_type1 = view.findViewById(R.id.tv_type1);
        TextView tv_news1 = view.findViewById(R.id.tv_news1);
        // An empty or null type hides only the label (GONE), and the title is still set from the
        // HTML in getTitle.
        if (null != topNewsInfo1) {
            if (!TextUtils.isEmpty(topNewsInfo1.getType())) {
                tv_type1.setText(topNewsInfo1.getType());
                tv_type1.setVisibility(View.VISIBLE);
            } else {
                tv_type1.setVisibility(View.GONE);
            }
            tv_news1.setText(Html.fromHtml(topNewsInfo1.getTitle()));
        }else {
            // INVISIBLE, unlike GONE, keeps the empty slot's space in the layout, so the second
            // slot stays where it would be with both present.
            layout1.setVisibility(View.INVISIBLE);
        }

        TextView tv_type2 = view.findViewById(R.id.tv_type2);
        TextView tv_news2 = view.findViewById(R.id.tv_news2);
        // Same handling as the first slot: the type label shows only when non-empty, and a missing
        // news item leaves the slot invisible but still taking up space.
        if (null != topNewsInfo2) {
            if (!TextUtils.isEmpty(topNewsInfo2.getType())) {
                tv_type2.setText(topNewsInfo2.getType());
                tv_type2.setVisibility(View.VISIBLE);
            } else {
                tv_type2.setVisibility(View.GONE);
            }
            tv_news2.setText(Html.fromHtml(topNewsInfo2.getTitle()));
        }else {
            layout2.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}

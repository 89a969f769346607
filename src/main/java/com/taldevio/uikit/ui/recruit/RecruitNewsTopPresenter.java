/*
 * Builds a view for up to two top news entries, each shown as an HTML-rendered title and a publish
 * date. Both entries are fixed at construction, and getView inflates a fresh view on every call
 * and binds both slots. A tap on a title goes to the listener registered through
 * setOnClickNewsListener. That listener is read at tap time, so it can be set before or after
 * getView.
 */
package com.taldevio.uikit.ui.recruit;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.TopNewsInfo;

public class RecruitNewsTopPresenter extends BasePresenter {

    private final Context context;
    private final TopNewsInfo topNewsInfo1;
    private final TopNewsInfo topNewsInfo2;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnClickNewsTopListener listener;

    public RecruitNewsTopPresenter(@NonNull Context context, TopNewsInfo topNewsInfo1,
                                   TopNewsInfo topNewsInfo2) {
        this.context = context;
        this.topNewsInfo1 = topNewsInfo1;
        this.topNewsInfo2 = topNewsInfo2;
    }

    @Override
    public View getView() {
        // Inflated with no parent, so each call returns a new, unattached view for the caller to
        // place.
        View view = LayoutInflater.from(context).inflate(R.layout.flipper_item_recruit_news_top, null);
        TextView news1TV = view.findViewById(R.id.tv_news1);
        news1TV.setOnClickListener(v -> {
            // The listener and the entry are both checked when the tap happens, so an empty slot
            // never reports a click.
            if (listener != null && topNewsInfo1 != null) {
                listener.clickNewsTop(topNewsInfo1);
            }
        });
        TextView date1TV = view.findViewById(R.id.tv_date1);
        if (topNewsInfo1 != null) {
            news1TV.setVisibility(View.VISIBLE);
            news1TV.setText(Html.fromHtml(topNewsInfo1.getTitle()));
            date1TV.setVisibility(View.VISIBLE);
            date1TV.setText(topNewsInfo1.getPublishDate());
        } else {
            // INVISIBLE rather than GONE keeps the room of the empty slot in the layout, while its
            // title and date stay hidden.
            news1TV.setVisibility(View.INVISIBLE);
            date1TV.setVisibility(View.INVISIBLE);
        }

        TextView news2TV = view.findViewById(R.id.tv_news2);
        news2TV.setOnClickListener(v -> {
            if (listener != null && topNewsInfo2 != null) {
                listener.clickNewsTop(topNewsInfo2);
            }
        });
        TextView date2TV = view.findViewById(R.id.tv_date2);
        if (topNewsInfo2 != null) {
            news2TV.setVisibility(View.VISIBLE);
            news2TV.setText(Html.fromHtml(topNewsInfo2.getTitle()));
            date2TV.setVisibility(View.VISIBLE);
            date2TV.setText(topNewsInfo2.getPublishDate());
        } else {
            news2TV.setVisibility(View.INVISIBLE);
            date2TV.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public void setOnClickNewsListener(OnClickNewsTopListener listener) {
        this.listener = listener;
    }

    public interface OnClickNewsTopListener {
        void clickNewsTop(TopNewsInfo topNewsInfo);
    }

}

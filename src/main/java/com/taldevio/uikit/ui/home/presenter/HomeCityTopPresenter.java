/*
 * Builds a view showing up to two top news entries for the same-city area, each row with an
 * optional type label and an HTML-formatted title, plus one optional image. The two TopNewsInfo
 * values are fixed at construction and are read only in getView, which inflates a fresh view on
 * each call. Taps on a row or on the image are reported through OnClickCityTopListener with the
 * entry behind them. The listener field is read at tap time, so it may be set before or after
 * getView.
 */
package com.taldevio.uikit.ui.home.presenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.TopNewsInfo;

/**
 * Description: 首页同城专区顶部动画View
 */

public class HomeCityTopPresenter extends BasePresenter {

    private final Context context;
    private final TopNewsInfo topNewsInfo1;
    private final TopNewsInfo topNewsInfo2;
    private OnClickCityTopListener listener;

    public HomeCityTopPresenter(@NonNull Context context, TopNewsInfo topNewsInfo1, TopNewsInfo topNewsInfo2) {
        this.context = context;
        this.topNewsInfo1 = topNewsInfo1;
        this.topNewsInfo2 = topNewsInfo2;
    }

    public void setOnClickCityTopListener(OnClickCityTopListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        // With a null parent the layout's root layout parameters are not applied; whatever
        // container adds this view supplies its own.
        View view = LayoutInflater.from(context).inflate(R.layout.flipper_item_city_top, null, false);
        LinearLayout layoutNews1 = view.findViewById(R.id.layout_news1);
        layoutNews1.setOnClickListener(v -> {
            if (null != listener && null != topNewsInfo1) {
                listener.clickTop(topNewsInfo1);
            }
        });
        LinearLayout layoutNews2 = view.findViewById(R.id.layout_news2);
        layoutNews2.setOnClickListener(v -> {
            if (null != listener && null != topNewsInfo2) {
                listener.clickTop(topNewsInfo2);
            }
        });
        TextView tvType1 = view.findViewById(R.id.tv_type1);
        TextView tvTitle1 = view.findViewById(R.id.tv_news1);
        // A missing entry hides its row with INVISIBLE rather than GONE, so the row keeps its
        // space and the other row does not shift; an invisible row also receives no taps.
        if (null != topNewsInfo1) {
            // An empty or null type hides the label entirely instead of formatting city_top_type
            // with a blank value.
            if (!TextUtils.isEmpty(topNewsInfo1.getType())) {
                tvType1.setVisibility(View.VISIBLE);
                tvType1.setText(context.getString(R.string.city_top_type, topNewsInfo1.getType()));
            } else {
                tvType1.setVisibility(View.GONE);
            }
            tvTitle1.setText(Html.fromHtml(topNewsInfo1.getTitle()));
        } else {
            layoutNews1.setVisibility(View.INVISIBLE);
        }

        TextView tvType2 = view.findViewById(R.id.tv_type2);
        TextView tvTitle2 = view.findViewById(R.id.tv_news2);
        if (null != topNewsInfo2) {
            if (!TextUtils.isEmpty(topNewsInfo2.getType())) {
                tvType2.setVisibility(View.VISIBLE);
                tvType2.setText(context.getString(R.string.city_top_type, topNewsInfo2.getType()));
            } else {
                tvType2.setVisibility(View.GONE);
            }
            tvTitle2.setText(Html.fromHtml(topNewsInfo2.getTitle()));
        } else {
            layoutNews2.setVisibility(View.INVISIBLE);
        }
        ImageView ivShow = view.findViewById(R.id.iv_city_top_show);
        // The image comes from the first entry with a non-empty topShowUrl, checked in the order
        // entry 1 then entry 2, and a tap on it reports that same entry. For example, if entry 1
        // has no URL but entry 2 has one, the image shows entry 2's picture and taps report entry
        // 2; with neither URL the image is GONE.
        if (null != topNewsInfo1 && !TextUtils.isEmpty(topNewsInfo1.getTopShowUrl())) {
            // Requests the picture at 50 by 50 with fit-center scaling.
            GlideUtils.loadFix(context, topNewsInfo1.getTopShowUrl(), 50, 50, 0, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, ivShow);
            ivShow.setVisibility(View.VISIBLE);
            ivShow.setOnClickListener(v -> {
                if (null != listener) {
                    listener.clickTop(topNewsInfo1);
                }
            });
        } else if (null != topNewsInfo2 && !TextUtils.isEmpty(topNewsInfo2.getTopShowUrl())) {
            GlideUtils.loadFix(context, topNewsInfo2.getTopShowUrl(), 50, 50, 0, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, ivShow);
            ivShow.setVisibility(View.VISIBLE);
            ivShow.setOnClickListener(v -> {
                if (null != listener) {
                    listener.clickTop(topNewsInfo2);
                }
            });
        } else {
            ivShow.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Receives the TopNewsInfo behind the tapped row or image. It is never called with null, since
     * every tap path checks its entry first.
     */
    public interface OnClickCityTopListener {
        void clickTop(TopNewsInfo topNewsInfo);
    }

}

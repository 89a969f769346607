/*
 * Shows a rotating ticker of top news in a ViewFlipper, using one of seven layouts chosen by the
 * top_news_type XML attribute at construction. refreshTopNewsFlipper rebuilds the flipper pages
 * from a list through a presenter that depends on that type. Most types put two items on each
 * page, while the mall type puts one. A null or empty list shows the no-data text instead. A tap
 * on any page is forwarded as a URL to one OnClickCityTopListener. For the resold type the
 * presenters are also kept in a list, so refreshText can push a new negotiable-price text into
 * pages that are already built.
 */
package com.taldevio.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.TopNewsInfo;
import com.taldevio.uikit.ui.home.presenter.HomeCNewsTopPresenter;
import com.taldevio.uikit.ui.home.presenter.HomeCityTopPresenter;
import com.taldevio.uikit.ui.house.HouseNewsTopPresenter;
import com.taldevio.uikit.ui.mall.MallNewsTopPresenter;
import com.taldevio.uikit.ui.recruit.RecruitNewsTopPresenter;
import com.taldevio.uikit.ui.resold.ResoldNewsTopPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TopNewsLayout extends HomeModuleLayout {

    /**
     * These int values are what the top_news_type attribute is compared against; 0 is also the
     * default when the attribute is absent.
     */
    private final static int TYPE_HOME_SKIN1 = 0;
    private final static int TYPE_HOME_SKIN2 = 1;

    private final static int TYPE_HOUSE_HOME = 2;

    private final static int TYPE_RECRUIT_HOME = 3;

    private final static int TYPE_RESOLD_HOME = 4;

    private final static int TYPE_MALL_HOME = 5;

    private final static int TYPE_HOME_SKIN3 = 6;

    /**
     * With SOURCE retention this limits mType to these constants for lint checks only; nothing is
     * enforced at runtime.
     */
    @IntDef({TYPE_HOME_SKIN1, TYPE_HOME_SKIN2, TYPE_HOME_SKIN3, TYPE_HOUSE_HOME, TYPE_RECRUIT_HOME, TYPE_RESOLD_HOME, TYPE_MALL_HOME})
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private @interface PageType {
    }

    /**
     * Fixed at construction; it picks the layout in initView and the presenter in
     * refreshTopNewsFlipper.
     */
    @PageType
    private final int mType;
    private final Context mContext;
    private OnClickCityTopListener mListener;
    private ViewFlipper mTopNewsFlipper;
    private TextView mNoDataTV;
    /**
     * Time between pages in milliseconds, so each page is shown for 3 seconds.
     */
    private final int FLIP_INTERVAL = 3000;

    /**
     * Holds each resold presenter created in refreshTopNewsFlipper so refreshText can reach its
     * page later.
     */
    private final List<ResoldNewsTopPresenter> resoldNewsTopPresenterList = new ArrayList<>();
    /**
     * Starts as the local price_negotiable string. refreshText replaces it with the configured
     * text, and it is handed to each new resold presenter.
     */
    private String mPriceNegotiateModel;

    public TopNewsLayout(Context context) {
        this(context, null);
    }

    public TopNewsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopNewsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mPriceNegotiateModel = context.getString(R.string.price_negotiable);

        // With the one- or two-argument constructor attrs is null, so the attribute is absent and
        // the type falls back to 0, TYPE_HOME_SKIN1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopNewsLayout);

        mType = typedArray.getInt(R.styleable.TopNewsLayout_top_news_type, 0);

        // The TypedArray is recycled once the single value is read, since it is not needed
        // afterwards.
        typedArray.recycle();

        initView();
    }

    private void initView() {
        View view = null;
        // A type value other than the seven constants matches no case and leaves view null.
        switch (mType) {
            case TYPE_HOME_SKIN1:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_home_a_city_top, this);
                break;
            case TYPE_HOME_SKIN2:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_home_b_city_top, this);
                break;
            case TYPE_HOME_SKIN3:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_home_c_news_top, this);
                break;
            case TYPE_HOUSE_HOME:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_house_news_top, this);
                break;
            case TYPE_RECRUIT_HOME:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_recruit_news_top, this);
                break;
            case TYPE_RESOLD_HOME:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_resold_news_top, this);
                break;
            case TYPE_MALL_HOME:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_mall_news_top, this);
                break;
        }

        // Without a layout, mTopNewsFlipper and mNoDataTV stay null; stopRoll and startRoll check
        // for this.
        if (view == null) {
            return;
        }

        mTopNewsFlipper = view.findViewById(R.id.flipper_news_top);

        // Auto-start is off, so rotation begins only when refreshTopNewsFlipper or startRoll calls
        // startFlipping.
        mTopNewsFlipper.setAutoStart(false);
        mTopNewsFlipper.setFlipInterval(FLIP_INTERVAL);

        mNoDataTV = view.findViewById(R.id.tv_no_data);
    }

    /**
     * Pauses rotation and keeps the current pages; startRoll resumes it.
     */
    public void stopRoll() {
        if (mTopNewsFlipper != null) {
            mTopNewsFlipper.stopFlipping();
        }
    }

    public void startRoll() {
        if (mTopNewsFlipper != null) {
            mTopNewsFlipper.startFlipping();
        }
    }

    /**
     * Resold pages already built get the new price text in place, so the flipper does not need to
     * be rebuilt.
     */
    public void refreshText(TextSiteConfigResp configResp) {
        mNoDataTV.setText(configResp.getTextNoData());
        mPriceNegotiateModel = configResp.getTextPriceNegotiate();
        if (!resoldNewsTopPresenterList.isEmpty()) {
            for (ResoldNewsTopPresenter resoldNewsTopPresenter : resoldNewsTopPresenterList) {
                resoldNewsTopPresenter.refreshText(mPriceNegotiateModel);
            }
        }
    }

    public void refreshTopNewsFlipper(Activity activity, List<TopNewsInfo> list) {
        // The empty path also stops and clears the flipper, so old pages do not stay behind the
        // no-data text.
        if (list == null || list.isEmpty()) {
            mTopNewsFlipper.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
            mTopNewsFlipper.stopFlipping();
            mTopNewsFlipper.removeAllViews();
            mTopNewsFlipper.removeAllViewsInLayout();
            return;
        }

        mTopNewsFlipper.setVisibility(VISIBLE);
        mNoDataTV.setVisibility(GONE);

        // The old pages are removed before new ones are added, so pages from the previous call do
        // not pile up.
        mTopNewsFlipper.stopFlipping();
        mTopNewsFlipper.removeAllViews();
        mTopNewsFlipper.removeAllViewsInLayout();

        switch (mType) {
            case TYPE_HOME_SKIN1:
            case TYPE_HOME_SKIN2:
                // Items are paired by stepping two at a time. For 5 items the pages are (0,1),
                // (2,3) and (4, null), which gives 3 pages. With an odd count the last right item
                // is null.
                for (int i = 0; i < list.size(); i += 2) {
                    TopNewsInfo leftNews = list.get(i);
                    TopNewsInfo rightNews = null;
                    int next = i + 1;
                    if (next < list.size()) {
                        rightNews = list.get(next);
                    }
                    HomeCityTopPresenter homeCityTopPresenter = new HomeCityTopPresenter(activity, leftNews, rightNews);
                    // The listener is read when the tap happens, so setting it after the pages are
                    // built still works.
                    homeCityTopPresenter.setOnClickCityTopListener(topCityInfo -> {
                        if (mListener != null) {
                            mListener.onClickCityTop(topCityInfo.getUrl());
                        }
                    });
                    mTopNewsFlipper.addView(homeCityTopPresenter.getView());
                }

                break;
            case TYPE_HOME_SKIN3:
                for (int i = 0; i < list.size(); i += 2) {
                    TopNewsInfo leftNews = list.get(i);
                    TopNewsInfo rightNews = null;
                    int next = i + 1;
                    if (next < list.size()) {
                        rightNews = list.get(next);
                    }
                    HomeCNewsTopPresenter homeCNewsTopPresenter = new HomeCNewsTopPresenter(activity, leftNews, rightNews);
                    homeCNewsTopPresenter.setOnClickNewsListener(topCityInfo -> {
                        if (mListener != null) {
                            mListener.onClickCityTop(topCityInfo.getUrl());
                        }
                    });
                    mTopNewsFlipper.addView(homeCNewsTopPresenter.getView());
                }
                break;
            case TYPE_HOUSE_HOME:
                for (int i = 0; i < list.size(); i += 2) {
                    TopNewsInfo leftNews = list.get(i);
                    TopNewsInfo rightNews = null;
                    int next = i + 1;
                    if (next < list.size()) {
                        rightNews = list.get(next);
                    }
                    HouseNewsTopPresenter houseNewsTopPresenter = new HouseNewsTopPresenter(activity, leftNews, rightNews);
                    houseNewsTopPresenter.setOnClickNewsListener(topCityInfo -> {
                        if (mListener != null) {
                            mListener.onClickCityTop(topCityInfo.getUrl());
                        }
                    });
                    mTopNewsFlipper.addView(houseNewsTopPresenter.getView());
                }

                break;
            case TYPE_RECRUIT_HOME:
                for (int i = 0; i < list.size(); i += 2) {
                    TopNewsInfo leftNews = list.get(i);
                    TopNewsInfo rightNews = null;
                    int next = i + 1;
                    if (next < list.size()) {
                        rightNews = list.get(next);
                    }
                    RecruitNewsTopPresenter recruitNewsTopPresenter = new RecruitNewsTopPresenter(activity, leftNews, rightNews);
                    recruitNewsTopPresenter.setOnClickNewsListener(topCityInfo -> {
                        if (mListener != null) {
                            mListener.onClickCityTop(topCityInfo.getUrl());
                        }
                    });
                    mTopNewsFlipper.addView(recruitNewsTopPresenter.getView());
                }
                break;
            case TYPE_RESOLD_HOME:
                for (int i = 0; i < list.size(); i += 2) {
                    TopNewsInfo leftNews = list.get(i);
                    TopNewsInfo rightNews = null;
                    int next = i + 1;
                    if (next < list.size()) {
                        rightNews = list.get(next);
                    }
                    ResoldNewsTopPresenter resoldNewsTopPresenter = new ResoldNewsTopPresenter(activity, leftNews, rightNews);
                    resoldNewsTopPresenter.setOnClickNewsListener(topCityInfo -> {
                        if (mListener != null) {
                            mListener.onClickCityTop(topCityInfo.getUrl());
                        }
                    });
                    // The current price text is applied before the page is added, so new pages
                    // match what refreshText last set.
                    resoldNewsTopPresenter.refreshText(mPriceNegotiateModel);
                    // Registered so that later refreshText calls update this page too.
                    resoldNewsTopPresenterList.add(resoldNewsTopPresenter);
                    mTopNewsFlipper.addView(resoldNewsTopPresenter.getView());
                }
                break;
            case TYPE_MALL_HOME:
                // The mall type shows one item per page, so 5 items give 5 pages.
                for (int i = 0; i < list.size(); i++) {
                    TopNewsInfo leftNews = list.get(i);
                    MallNewsTopPresenter mallNewsTopPresenter = new MallNewsTopPresenter(activity, leftNews);
                    mallNewsTopPresenter.setOnClickNewsListener(topCityInfo -> {
                        if (mListener != null) {
                            mListener.onClickCityTop(topCityInfo.getUrl());
                        }
                    });
                    mTopNewsFlipper.addView(mallNewsTopPresenter.getView());
                }
                break;
        }

        // Rotation restarts after every successful rebuild, whatever the type.
        mTopNewsFlipper.startFlipping();
    }

    @Override
    public String moduleCode() {
        // Fixed code string that identifies this module through HomeModuleLayout.
        return "article";
    }

    /**
     * Shared by every page's click handler; a later call replaces the earlier listener.
     */
    public void setOnClickCityTopListener(OnClickCityTopListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the URL of the tapped news item.
     */
    public interface OnClickCityTopListener {

        void onClickCityTop(String url);
    }
}

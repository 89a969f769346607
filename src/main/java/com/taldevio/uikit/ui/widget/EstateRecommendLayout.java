/*
 * Builds a home-screen estate block with three parts: a two-column grid of hot listings that falls
 * back to a no-data label, a row of shortcut entries, and a three-tab pager whose pages are views
 * owned by building, resale and rent presenters. initEstateRecommendPagerView must run before
 * refreshText, refreshRecommendBuilding, refreshResold or refreshRent, because those methods call
 * into the presenters it creates. refreshMore supplies the base URL that the shortcut entries
 * append their page paths to. Taps are forwarded to one of two listener interfaces.
 * mEstatePageList is shared by the pager adapter, the page-change listener and refreshText, with
 * indexes 0, 1 and 2 holding the building, resale and rent pages.
 */
package com.taldevio.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taldevio.function.helper.TabLayoutHelper;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.EstateHotInfo;
import com.taldevio.uikit.model.EstateRecommendBuildingInfo;
import com.taldevio.uikit.model.EstateRentInfo;
import com.taldevio.uikit.model.EstateResoldInfo;
import com.taldevio.uikit.ui.home.adapter.EstateHotAdapter;
import com.taldevio.uikit.ui.home.presenter.EstateRecommendBuildingPresenter;
import com.taldevio.uikit.ui.home.presenter.EstateRentPresenter;
import com.taldevio.uikit.ui.home.presenter.EstateResoldPresenter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.pager.AutoFitHeightViewPager;
import com.taldevio.uikit.ui.widget.pager.AutoFitPagerAdapter;
import com.taldevio.uikit.ui.widget.pager.PageView;

import java.util.ArrayList;
import java.util.List;

public class EstateRecommendLayout extends HomeModuleLayout {

    private final Context mContext;
    private RecyclerView mEstateHotRecycler;
    private EstateHotAdapter mEstateHotAdapter;

    private TextView mEstateHotNoDataTV;
    private TextView mViewMoreTV;

    private AutoFitHeightViewPager mEstatePager;
    private TabLayout mEstateTabLayout;
    private AutoFitPagerAdapter mEstatePagerAdapter;

    private OnClickEstateRecommendListener mListener;

    private EstateRecommendBuildingPresenter estateRecommendBuildingPresenter;
    private EstateResoldPresenter estateResoldPresenter;
    private EstateRentPresenter estateRentPresenter;

    /**
     * Pager pages in tab order. Index i matches pager position i, which onPageSelected relies on
     * when it looks up the view to measure. The list is filled only by resetPageView, so it stays
     * empty until initEstateRecommendPagerView runs.
     */
    private final List<PageView> mEstatePageList = new ArrayList<>();

    private TextView mEstateRecommendTextTV;
    private TextView mResoldHouseTextTV;
    private TextView mRentHouseTextTV;
    private TextView mNewHouseTextTV;
    private TextView mHouseInfosTextTV;
    private TextView mManagerTextTV;
    private TextView mHouseMapTV;

    private OnClickEstateModuleListener mEstateModuleListener;

    /**
     * Base URL taken from the last non-null FuncResp given to refreshMore. The shortcut click
     * handlers append a page path to it, and they do nothing while it is null or empty.
     */
    private String moduleUrl;

    public EstateRecommendLayout(Context context) {
        this(context, null);
    }

    public EstateRecommendLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EstateRecommendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to this view, so the returned view
        // is this layout and every findViewById below searches its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_estate_recommend, this);

        mEstateHotRecycler = view.findViewById(R.id.recycler_estate_hot);
        // With nested scrolling off, the grid does not consume scroll gestures, so an enclosing
        // scrolling parent can scroll the whole block.
        mEstateHotRecycler.setNestedScrollingEnabled(false);
        mEstateHotRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));

        // Both paints are transparent, so the decorations draw nothing visible and only take up
        // space, with widths converted from dp so the gaps scale with screen density.
        Paint verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 16));
        verticalPaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));

        Paint horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 12));
        horizontalPaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));


        VerticalDividerItemDecoration vDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(verticalPaint)
                .showLastDivider(true)
                .build();

        // The horizontal decoration is given the vertical one. Both also place a divider after the
        // last item, so the outer edge gets the same spacing as the gaps between items.
        HorizontalDividerItemDecoration hDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(horizontalPaint)
                .verticalDivider(vDecoration)
                .showLastDivider(true)
                .build();

        mEstateHotRecycler.addItemDecoration(vDecoration);
        mEstateHotRecycler.addItemDecoration(hDecoration);

        mEstateHotAdapter = new EstateHotAdapter(mContext);
        mEstateHotRecycler.setAdapter(mEstateHotAdapter);

        mEstateHotNoDataTV = view.findViewById(R.id.tv_no_data);

        mViewMoreTV = view.findViewById(R.id.tv_view_more);


        // Each shortcut appends its own page path to moduleUrl. For example, with moduleUrl
        // "base", this tap sends "base/sale.html". Taps are ignored until both the module listener
        // and a non-empty moduleUrl are set.
        view.findViewById(R.id.layout_resold_house).setOnClickListener(v -> {
            if (mEstateModuleListener != null) {
                if (TextUtils.isEmpty(moduleUrl)) {
                    return;
                }
                mEstateModuleListener.onClickEstateModule(moduleUrl + "/sale.html");
            }
        });

        view.findViewById(R.id.layout_rent_house).setOnClickListener(v -> {
            if (mEstateModuleListener != null) {
                if (TextUtils.isEmpty(moduleUrl)) {
                    return;
                }
                mEstateModuleListener.onClickEstateModule(moduleUrl + "/zu.html");
            }
        });

        view.findViewById(R.id.layout_new_house).setOnClickListener(v -> {
            if (mEstateModuleListener != null) {
                if (TextUtils.isEmpty(moduleUrl)) {
                    return;
                }
                mEstateModuleListener.onClickEstateModule(moduleUrl + "/loupan.html");
            }
        });
        view.findViewById(R.id.layout_house_infos).setOnClickListener(v -> {
            if (mEstateModuleListener != null) {
                if (TextUtils.isEmpty(moduleUrl)) {
                    return;
                }
                mEstateModuleListener.onClickEstateModule(moduleUrl + "/news.html");
            }
        });
        view.findViewById(R.id.layout_manager).setOnClickListener(v -> {
            if (mEstateModuleListener != null) {
                if (TextUtils.isEmpty(moduleUrl)) {
                    return;
                }
                mEstateModuleListener.onClickEstateModule(moduleUrl + "/broker.html");
            }
        });

        mHouseMapTV = view.findViewById(R.id.tv_house_map);
        // The map entry is gated like the other shortcuts, but its link "base/map-loupan.html"
        // goes to OnClickEstateRecommendListener.onClickLink instead of the module listener.
        mHouseMapTV.setOnClickListener(v -> {
            if (mEstateModuleListener != null) {
                if (TextUtils.isEmpty(moduleUrl)) {
                    return;
                }
                mListener.onClickLink(moduleUrl + "/map-loupan.html");
            }
        });


        mEstatePager = view.findViewById(R.id.pager_estate);
        mEstatePagerAdapter = new AutoFitPagerAdapter();
        mEstatePager.setAdapter(mEstatePagerAdapter);
        mEstatePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selected page's view is passed to measureCurrentView so the pager can resize
                // to that page. This lookup depends on mEstatePageList being in pager order.
                mEstatePager.measureCurrentView(i, mEstatePageList.get(i).getView());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mEstateTabLayout = view.findViewById(R.id.tabLayout_estate);
        // The tabs take their titles from the adapter's pages, so retitling a PageView and
        // refreshing the adapter updates the tab labels.
        mEstateTabLayout.setupWithViewPager(mEstatePager);


        mEstateRecommendTextTV = view.findViewById(R.id.tv_text_estate_recommend);
        mResoldHouseTextTV = view.findViewById(R.id.tv_text_resold);
        mRentHouseTextTV = view.findViewById(R.id.tv_text_rent);
        mNewHouseTextTV = view.findViewById(R.id.tv_text_new);
        mHouseInfosTextTV = view.findViewById(R.id.tv_text_infos);
        mManagerTextTV = view.findViewById(R.id.tv_text_manager);
    }

    /**
     * Applies server-configured labels to this layout, the three presenters and the hot adapter. A
     * null resp leaves every label unchanged. The presenters must already exist, which means
     * initEstateRecommendPagerView has run.
     */
    public void refreshText(TextSiteConfigResp resp) {
        if (resp == null) {
            return;
        }
        mEstateRecommendTextTV.setText(resp.getTextRecommendEstate());
        mEstateHotNoDataTV.setText(resp.getTextNoData());
        mViewMoreTV.setText(resp.getTextViewMore());
        mResoldHouseTextTV.setText(resp.getTextResoldHouse());
        mRentHouseTextTV.setText(resp.getTextRentHouse());
        mNewHouseTextTV.setText(resp.getTextNewHouse());
        mHouseInfosTextTV.setText(resp.getTextHouseInfo());
        mManagerTextTV.setText(resp.getTextManager());
        mHouseMapTV.setText(resp.getTextHouseMap());
        estateRecommendBuildingPresenter.refreshText(resp);
        estateResoldPresenter.refreshText(resp.getTextNoData(), resp.getTextFullView(), resp.getTextEstateSize(), resp.getTextEstateTotalPrice(), resp.getTextEstateAvgPrice());
        estateRentPresenter.refreshText(resp.getTextNoData(), resp.getTextRentSize(), resp.getTextMonthRental());
        mEstateHotAdapter.refreshText(resp.getTextForSale(), resp.getTextOnSale(), resp.getTextOutOfSale(), resp.getTextEndSale(), resp.getTextFullView(), resp.getTextSandTable(), resp.getTextPhone(), resp.getTextEstatePriceUnit());

        // A tab title is replaced only for a page that exists. Any other tab keeps the title from
        // estate_tab_list that resetPageView set.
        if (mEstatePageList.size() >= 1) {
            mEstatePageList.get(0).setTitle(resp.getTabEstateRecommend());
        }
        if (mEstatePageList.size() >= 2) {
            mEstatePageList.get(1).setTitle(resp.getTabEstateResold());
        }
        if (mEstatePageList.size() >= 3) {
            mEstatePageList.get(2).setTitle(resp.getTabEstateRent());
        }
        // The list is submitted again so the adapter picks up the new titles. The indicator width
        // is reapplied after the tabs are relabelled.
        mEstatePagerAdapter.refresh(mEstatePageList);
        TabLayoutHelper.applyIndicatorWidth(mContext, mEstateTabLayout, 16);
    }

    /**
     * A non-null resp shows "view more", wires it to onClickModuleMore and stores the resp's URL
     * as the shortcut base. A null resp only hides the link, so any moduleUrl from an earlier call
     * is kept.
     */
    public void refreshMore(FuncResp resp) {
        if (resp == null) {
            mViewMoreTV.setVisibility(GONE);
        } else {
            mViewMoreTV.setVisibility(VISIBLE);
            mViewMoreTV.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickModuleMore(resp);
                }
            });
            moduleUrl = resp.getUrl();
        }
    }

    /**
     * A non-empty list shows the grid and hides the no-data label; a null or empty list does the
     * reverse. The item click listener is set again on every non-empty refresh and forwards the
     * item's link to onClickLink.
     */
    public void refreshEstateHot(List<EstateHotInfo> list) {
        if (list != null && !list.isEmpty()) {
            mEstateHotRecycler.setVisibility(VISIBLE);
            mEstateHotNoDataTV.setVisibility(GONE);
            mEstateHotAdapter.refresh(list);
            mEstateHotAdapter.setOnClickItemListener((position, id, link) -> {
                if (mListener != null) {
                    mListener.onClickLink(link);
                }
            });
        } else {
            mEstateHotRecycler.setVisibility(GONE);
            mEstateHotNoDataTV.setVisibility(VISIBLE);
        }
    }

    /**
     * Null and empty lists both reach the presenter as null, so the presenter only has to handle
     * one no-data case. refreshResold and refreshRent below follow the same rule.
     */
    public void refreshRecommendBuilding(List<EstateRecommendBuildingInfo> list) {
        if (list != null && !list.isEmpty()) {
            estateRecommendBuildingPresenter.refreshBuildingRecommend(list);
        } else estateRecommendBuildingPresenter.refreshBuildingRecommend(null);
    }

    public void refreshResold(List<EstateResoldInfo> list) {
        if (list != null && !list.isEmpty()) {
            estateResoldPresenter.refreshResold(list);
        } else {
            estateResoldPresenter.refreshResold(null);
        }
    }

    public void refreshRent(List<EstateRentInfo> list) {
        if (list != null && !list.isEmpty()) {
            estateRentPresenter.refreshRent(list);
        } else {
            estateRentPresenter.refreshRent(null);
        }
    }

    /**
     * Creates the three presenters from the activity and routes their click callbacks to
     * mListener, which is read at tap time and so can be set before or after this call. The method
     * then builds the pager pages from the presenters' views.
     */
    public void initEstateRecommendPagerView(Activity activity) {
        estateRecommendBuildingPresenter = new EstateRecommendBuildingPresenter(activity);
        estateRecommendBuildingPresenter.setOnClickRecommendBuildingListener(new EstateRecommendBuildingPresenter.OnClickRecommendBuildingListener() {
            @Override
            public void onClickRecommendBuilding(String link) {
                if (mListener != null) {
                    mListener.onClickLink(link);
                }
            }

            @Override
            public void onCallPhone(String phone) {
                if (mListener != null) {
                    mListener.onCallPhone(phone);
                }
            }
        });
        estateResoldPresenter = new EstateResoldPresenter(activity, 1);
        estateResoldPresenter.setOnClickResoldListener(id -> {
            if (mListener != null) {
                mListener.onClickLink(id);
            }
        });
        estateRentPresenter = new EstateRentPresenter(activity, 11);
        estateRentPresenter.setOnClickRentListener(id -> {
            if (mListener != null) {
                mListener.onClickLink(id);
            }
        });
        resetPageView();
    }

    /**
     * Rebuilds the pager pages from scratch. Default titles come from the estate_tab_list array,
     * which needs at least three entries. Page 0 is measured directly because onPageSelected does
     * not fire for the page shown first.
     */
    private void resetPageView() {
        mEstatePageList.clear();
        String[] tabShowContentArray = mContext.getResources().getStringArray(R.array.estate_tab_list);
        View recommendView = estateRecommendBuildingPresenter.getView();
        mEstatePageList.add(new PageView(tabShowContentArray[0], recommendView));

        View resoldView = estateResoldPresenter.getView();
        mEstatePageList.add(new PageView(tabShowContentArray[1], resoldView));

        View rentView = estateRentPresenter.getView();
        mEstatePageList.add(new PageView(tabShowContentArray[2], rentView));

        mEstatePagerAdapter.refresh(mEstatePageList);
        TabLayoutHelper.applyIndicatorWidth(mContext, mEstateTabLayout, 16);
        mEstatePager.measureCurrentView(0, mEstatePageList.get(0).getView());
    }

    public void setOnClickEstateRecommendListener(OnClickEstateRecommendListener listener) {
        mListener = listener;
    }

    public void setOnClickEstateModuleListener(OnClickEstateModuleListener listener) {
        mEstateModuleListener = listener;
    }

    /**
     * Returns the fixed module code "house" that this layout reports through the HomeModuleLayout
     * override.
     */
    @Override
    public String moduleCode() {
        return "house";
    }

    /**
     * Receives item links, the "view more" tap with its non-null FuncResp, and phone-call requests
     * from the building presenter.
     */
    public interface OnClickEstateRecommendListener {
        void onClickLink(String link);

        void onClickModuleMore(@NonNull FuncResp resp);

        void onCallPhone(String phone);
    }

    /**
     * Receives the base URL joined with the path of whichever shortcut was tapped.
     */
    public interface OnClickEstateModuleListener {
        void onClickEstateModule(String link);
    }
}

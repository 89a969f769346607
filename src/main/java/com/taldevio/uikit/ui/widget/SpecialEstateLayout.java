/*
 * Shows a two-column grid of featured buildings above a three-tab pager of new, resold and rent
 * listings, and forwards every link or phone click to one optional OnClickEstateListener. initView
 * wires the grid, the pager and the tab strip, while initEstateRecommendPagerView creates the
 * three presenters whose views become the pager pages. That call must come before refreshText,
 * refreshNewHouse, refreshResold or refreshRent, since those call into the presenters. refreshMore
 * stores the per-tab "more" URLs, and the view-more button is rebound to the current tab's URL
 * whenever a page is selected. Click handlers read the listener and URL fields when the click
 * happens, so values set later still take effect.
 */
package com.taldevio.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.EstateRecommendBuildingInfo;
import com.taldevio.uikit.model.EstateRentInfo;
import com.taldevio.uikit.model.EstateResoldInfo;
import com.taldevio.uikit.ui.home.presenter.EstateRentPresenter;
import com.taldevio.uikit.ui.home.presenter.EstateResoldPresenter;
import com.taldevio.uikit.ui.house.NewHousePresenter;
import com.taldevio.uikit.ui.house.adapter.SpecialEstateAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.pager.AutoFitHeightViewPager;
import com.taldevio.uikit.ui.widget.pager.AutoFitPagerAdapter;
import com.taldevio.uikit.ui.widget.pager.PageView;
import com.taldevio.uikit.ui.widget.tab.HNTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialEstateLayout extends LinearLayout {

    private final Context mContext;

    /**
     * Heading of the featured-buildings section, filled by refreshText.
     */
    private TextView mSpecialEstateTextTV;
    private RecyclerView mSpecialEstateRecycler;
    private SpecialEstateAdapter mSpecialEstateAdapter;
    /**
     * Shown in place of the featured grid when refreshSpecialEstate gets a null or empty list.
     */
    private TextView mNoDataTV;

    /**
     * Single button whose click target changes with the selected tab; see onPageSelected and
     * refreshMore.
     */
    private TextView mViewMoreTV;
    /**
     * Section-wide "more" link, bound only when refreshMore gets a non-empty url.
     */
    private TextView mNextTV;
    // pager
    private AutoFitHeightViewPager mEstatePager;
    /**
     * Pages in tab order: index 0 new house, 1 resold, 2 rent. refreshText and onPageSelected rely
     * on this order.
     */
    private final List<PageView> mEstatePageList = new ArrayList<>();
    private AutoFitPagerAdapter mEstatePagerAdapter;
    // new house presenter
    private NewHousePresenter mNewHousePresenter;
    // resold presenter
    private EstateResoldPresenter mResoldPresenter;
    // rent presenter
    private EstateRentPresenter mRentPresenter;

    /**
     * Null until setOnClickEstateListener is called; every forward checks it at click time, so
     * clicks before that are dropped.
     */
    @Nullable
    private OnClickEstateListener mListener;

    public interface OnClickEstateListener {
        /**
         * on click link
         *
         * @param link item link
         */
        void onClickLink(String link);

        /**
         * on call phone
         *
         * @param phone phone
         */
        void onCallPhone(String phone);
    }

    /**
     * Per-tab "more" URLs from refreshMore; the view-more handlers read them on each click, so an
     * empty value makes the click do nothing.
     */
    private String mNewHouseMoreUrl;
    private String mResoldMoreUrl;
    private String mRentMoreUrl;


    public SpecialEstateLayout(Context context) {
        this(context, null);
    }

    public SpecialEstateLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialEstateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below search them.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_special_estate, this);
        mSpecialEstateTextTV = view.findViewById(R.id.tv_text_special_estate);
        mSpecialEstateRecycler = view.findViewById(R.id.recycler_special_estate);
        // Turning off nested scrolling lets the grid scroll with the enclosing page instead of on
        // its own.
        mSpecialEstateRecycler.setNestedScrollingEnabled(false);

        GridLayoutManager layoutManager = new GridLayoutManager(this.mContext, 2);
        mSpecialEstateRecycler.setLayoutManager(layoutManager);
        // A transparent paint with a 10dp stroke makes both decorations act as empty 10dp gaps
        // between grid cells rather than drawn lines.
        Paint transparentPaint = new Paint();
        transparentPaint.setColor(ResourceUtils.getColor(this.mContext, R.color.transparent));
        transparentPaint.setStrokeWidth(DensityUtil.dip2px(this.mContext, 10f));
        VerticalDividerItemDecoration mVerticalDecoration = new VerticalDividerItemDecoration.Builder(this.mContext)
                .paint(transparentPaint)
                .showLastDivider(true).build();
        // The horizontal decoration is handed the vertical one so the two work as a pair on the
        // same grid.
        HorizontalDividerItemDecoration mHorizontalDecoration = new HorizontalDividerItemDecoration.Builder(this.mContext)
                .paint(transparentPaint)
                .verticalDivider(mVerticalDecoration)
                .showLastDivider(true).build();
        mSpecialEstateRecycler.addItemDecoration(mVerticalDecoration);
        mSpecialEstateRecycler.addItemDecoration(mHorizontalDecoration);

        mSpecialEstateAdapter = new SpecialEstateAdapter(this.mContext);
        mSpecialEstateRecycler.setAdapter(mSpecialEstateAdapter);

        mNoDataTV = view.findViewById(R.id.tv_no_data);

        mViewMoreTV = view.findViewById(R.id.tv_view_more);
        mNextTV = view.findViewById(R.id.tv_next);

        mEstatePager = view.findViewById(R.id.pager_estate);
        mEstatePagerAdapter = new AutoFitPagerAdapter();
        mEstatePager.setAdapter(mEstatePagerAdapter);
        mEstatePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Resizes the pager to the newly selected page's view; without this the pager
                // keeps the previous page's height.
                mEstatePager.measureCurrentView(position, mEstatePageList.get(position).getView());

                // Each case replaces the previous view-more listener, so the button always opens
                // the URL of the tab now shown. Positions beyond 2 leave the last binding in
                // place.
                switch (position) {
                    case 0: //new house
                        mViewMoreTV.setOnClickListener(v -> {
                            if (mListener != null
                                    && !TextUtils.isEmpty(mNewHouseMoreUrl)) {
                                mListener.onClickLink(mNewHouseMoreUrl);
                            }
                        });
                        break;
                    case 1: //resold
                        mViewMoreTV.setOnClickListener(v -> {
                            if (mListener != null
                                    && !TextUtils.isEmpty(mResoldMoreUrl)) {
                                mListener.onClickLink(mResoldMoreUrl);
                            }
                        });
                        break;
                    case 2: //rent
                        mViewMoreTV.setOnClickListener(v -> {
                            if (mListener != null
                                    && !TextUtils.isEmpty(mRentMoreUrl)) {
                                mListener.onClickLink(mRentMoreUrl);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }
        });
        HNTabLayout mEstateTabLayout = view.findViewById(R.id.tabLayout_estate);
        mEstateTabLayout.setSelectedTabIndicatorHeight(DensityUtil.dip2px(this.mContext, 4));
        mEstateTabLayout.setSelectedTabIndicatorWidth(DensityUtil.dip2px(this.mContext, 18));
        mEstateTabLayout.setSelectedTabIndicatorRoundRadius(DensityUtil.dip2px(this.mContext, 2));
        // Ties the tab strip to the pager so that selecting a tab switches the page and the
        // reverse.
        mEstateTabLayout.setupWithViewPager(mEstatePager);
    }

    /**
     * refresh text
     *
     * @param resp text resp
     */
    public void refreshText(TextSiteConfigResp resp) {
        // A null response leaves all current texts as they are.
        if (resp == null) {
            return;
        }
        mSpecialEstateTextTV.setText(resp.getTextSpecialEstate());
        mNoDataTV.setText(resp.getTextNoData());
        mNextTV.setText(resp.getTextMore());
        mViewMoreTV.setText(resp.getTextViewMore());

        mSpecialEstateAdapter.refreshText(resp.getTextPricePending(), resp.getTextForSale(), resp.getTextOnSale(),
                resp.getTextOutOfSale(), resp.getTextEndSale());

        // Dereferences the presenters, so initEstateRecommendPagerView must already have run.
        mNewHousePresenter.refreshText(resp);
        mResoldPresenter.refreshText(resp.getTextNoData(), resp.getTextFullView(), resp.getTextEstateSize(),
                resp.getTextEstateTotalPrice(), resp.getTextEstateAvgPrice());
        mRentPresenter.refreshText(resp.getTextNoData(), resp.getTextEstateSize(), resp.getTextMonthRental());

        // The size checks guard the list before resetPageView has filled it. Once filled, the
        // titles replace the resource defaults and the adapter is refreshed so the tabs show them.
        if (mEstatePageList.size() >= 1) {
            mEstatePageList.get(0).setTitle(resp.getTextNewHouse());
        }
        if (mEstatePageList.size() >= 2) {
            mEstatePageList.get(1).setTitle(resp.getTextResoldHouse());
        }
        if (mEstatePageList.size() >= 3) {
            mEstatePageList.get(2).setTitle(resp.getTextRentHouse());
        }
        mEstatePagerAdapter.refresh(mEstatePageList);
    }

    /**
     * refresh more url
     *
     * @param url         all more url
     * @param newHouseUrl new house more url
     * @param resoldUrl   resold more url
     * @param rentUrl     rent more url
     */
    public void refreshMore(String url, String newHouseUrl, String resoldUrl, String rentUrl) {
        // An empty url leaves any earlier listener on the "more" text in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(url)) {
            mNextTV.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickLink(url);
                }
            });
        }
        mNewHouseMoreUrl = newHouseUrl;
        mResoldMoreUrl = resoldUrl;
        mRentMoreUrl = rentUrl;
        // 开始时的新房标签页还没有切换过，它的查看更多在这里设置
        if (mEstatePager.getCurrentItem() == 0) {
            mViewMoreTV.setOnClickListener(v -> {
                if (mListener != null && !TextUtils.isEmpty(mNewHouseMoreUrl)) {
                    mListener.onClickLink(mNewHouseMoreUrl);
                }
            });
        }
    }

    /**
     * refresh special estate list
     *
     * @param estateList list
     */
    public void refreshSpecialEstate(List<EstateRecommendBuildingInfo> estateList) {
        // Null and empty lists both hide the grid and show the no-data text.
        if (estateList == null || estateList.isEmpty()) {
            mSpecialEstateRecycler.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
        } else {
            mSpecialEstateRecycler.setVisibility(VISIBLE);
            mNoDataTV.setVisibility(GONE);

            mSpecialEstateAdapter.refresh(estateList);
            // The listener is set again on every non-empty refresh; only the link argument is
            // forwarded, and drawableId and percent are ignored.
            mSpecialEstateAdapter.setOnClickItemListener((drawableId, percent, link) -> {
                if (mListener != null) {
                    mListener.onClickLink(link);
                }
            });
        }
    }

    /**
     * refresh new house list
     *
     * @param list list
     */
    public void refreshNewHouse(List<EstateRecommendBuildingInfo> list) {
        // Null and empty input are both passed on as null, so the presenter handles just one "no
        // data" value. The same holds for refreshResold and refreshRent.
        if (list == null || list.isEmpty()) {
            mNewHousePresenter.refreshNewHouse(null);
        } else {
            mNewHousePresenter.refreshNewHouse(list);
        }
    }

    /**
     * refresh resold list
     *
     * @param list list
     */
    public void refreshResold(List<EstateResoldInfo> list) {
        if (list == null || list.isEmpty()) {
            mResoldPresenter.refreshResold(null);
        } else {
            mResoldPresenter.refreshResold(list);
        }
    }

    /**
     * refresh rent list
     *
     * @param list list
     */
    public void refreshRent(List<EstateRentInfo> list) {
        if (list == null || list.isEmpty()) {
            mRentPresenter.refreshRent(null);
        } else {
            mRentPresenter.refreshRent(list);
        }
    }

    /**
     * init pager view
     *
     * @param activity pager view attach activity
     */
    public void initEstateRecommendPagerView(Activity activity) {
        //new house
        mNewHousePresenter = new NewHousePresenter(activity);
        mNewHousePresenter.setOnClickNewHouseListener(new NewHousePresenter.OnClickNewHouseListener() {
            @Override
            public void onClickNewHouse(String link) {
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
        //resold
        mResoldPresenter = new EstateResoldPresenter(activity, 2);
        mResoldPresenter.setOnClickResoldListener(link -> {
            if (mListener != null) {
                mListener.onClickLink(link);
            }
        });
        //rent
        mRentPresenter = new EstateRentPresenter(activity, 21);
        mRentPresenter.setOnClickRentListener(link -> {
            if (mListener != null) {
                mListener.onClickLink(link);
            }
        });
        resetPageView();
    }

    /**
     * reset pager view
     */
    private void resetPageView() {
        // Clearing first keeps a repeated call from appending a second set of pages.
        mEstatePageList.clear();
        // new house
        String[] titles = this.mContext.getResources().getStringArray(R.array.house_home_estate_tab_list);
        View newHouseView = mNewHousePresenter.getView();
        mEstatePageList.add(new PageView(titles[0], newHouseView));
        // resold house
        View resoldView = mResoldPresenter.getView();
        mEstatePageList.add(new PageView(titles[1], resoldView));
        // rent house
        View rentView = mRentPresenter.getView();
        mEstatePageList.add(new PageView(titles[2], rentView));
        mEstatePagerAdapter.refresh(mEstatePageList);
        // Sizes the pager for page 0 right away, since onPageSelected is not called for the first
        // page.
        mEstatePager.measureCurrentView(0, mEstatePageList.get(0).getView());
    }

    public void setOnClickEstateListener(OnClickEstateListener listener) {
        this.mListener = listener;
    }

}

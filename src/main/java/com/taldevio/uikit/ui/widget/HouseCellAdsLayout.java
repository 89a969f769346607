/*
 * Builds a housing section from one inflated layout: three horizontal category lists (area, price,
 * room type), each with a no-data message and a "next" arrow, four ad slots and five menu entries.
 * Each refresh method fills one part independently and wires its taps. All taps except the fifth
 * menu entry end in the listener's onClickLink with a link, while that entry calls onCallPhone
 * with a phone number. The listener field is read when a tap happens, so it can be set at any
 * point. Null or empty lists hide or skip their part rather than clearing what was set before.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.HouseMenuResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.model.HouseCategory;
import com.taldevio.uikit.ui.house.adapter.HouseCategoryAdapter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class HouseCellAdsLayout extends LinearLayout {
    private final Context mContext;

    /**
     * Each category list is paired with its own adapter and, further down, its own no-data text
     * and next arrow.
     */
    private RecyclerView mHouseAreaRecycler;
    private HouseCategoryAdapter mAreaAdapter;
    private RecyclerView mHousePriceRecycler;
    private HouseCategoryAdapter mPriceAdapter;
    private RecyclerView mHouseRoomTypeRecycler;
    private HouseCategoryAdapter mRoomTypeAdapter;

    private TextView mAreaNoDataTV;
    private TextView mPriceNoDataTV;
    private TextView mRoomTypeNoDataTV;
    /**
     * Ad slots 1 to 4 take banners 0 to 3 from refreshCellAds.
     */
    private AdvTagLayout mCellAdsIV1;
    private AdvTagLayout mCellAdsIV2;
    private AdvTagLayout mCellAdsIV3;
    private AdvTagLayout mCellAdsIV4;
    private ImageView mAreaNextIV;
    private ImageView mPriceNextIV;
    private ImageView mHouseTypeNextIV;
    private TextView mFindCommunityTV;
    private TextView mEstateNewsTV;
    private TextView mMortgageCalculationTV;
    private TextView mHouseMapTV;
    private TextView mCustomerservicePhoneTV;

    /**
     * Single receiver for every tap in this layout; while null, taps are ignored.
     */
    private OnClickHouseCellAdsListener mListener;

    public HouseCellAdsLayout(Context context){
        this(context,null);
    }

    public HouseCellAdsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HouseCellAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_house_cell_ads,this);
        // One decoration, built from a transparent 20dp paint, is shared by all three lists so
        // they get identical blank gaps; unlike the activity strip, no edge paint or last divider
        // is requested.
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtil.dip2px(mContext,20));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        VerticalDividerItemDecoration decoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .build();
        //按面积
        mHouseAreaRecycler = view.findViewById(R.id.recyler_area);
        // Each list disables nested scrolling and gets its own horizontal manager and adapter; a
        // layout manager can serve only one RecyclerView, so these must not be shared the way the
        // decoration is.
        mHouseAreaRecycler.setNestedScrollingEnabled(false);
        FullyLinearLayoutManager areaLayoutManager = new FullyLinearLayoutManager(mContext
                , LinearLayoutManager.HORIZONTAL, false);
        mHouseAreaRecycler.setLayoutManager(areaLayoutManager);
        mHouseAreaRecycler.addItemDecoration(decoration);
        mAreaAdapter = new HouseCategoryAdapter(mContext);
        mHouseAreaRecycler.setAdapter(mAreaAdapter);

        //按价格
        mHousePriceRecycler = view.findViewById(R.id.recyler_price);
        mHousePriceRecycler.setNestedScrollingEnabled(false);
        FullyLinearLayoutManager priceLayoutManager = new FullyLinearLayoutManager(mContext
                , LinearLayoutManager.HORIZONTAL, false);
        mHousePriceRecycler.setLayoutManager(priceLayoutManager);
        mHousePriceRecycler.addItemDecoration(decoration);
        mPriceAdapter = new HouseCategoryAdapter(mContext);
        mHousePriceRecycler.setAdapter(mPriceAdapter);

        //按户型间
        mHouseRoomTypeRecycler = view.findViewById(R.id.recyler_house_type);
        mHouseRoomTypeRecycler.setNestedScrollingEnabled(false);
        FullyLinearLayoutManager roomTypeLayoutManager = new FullyLinearLayoutManager(mContext
                , LinearLayoutManager.HORIZONTAL, false);
        mHouseRoomTypeRecycler.setLayoutManager(roomTypeLayoutManager);
        mHouseRoomTypeRecycler.addItemDecoration(decoration);
        mRoomTypeAdapter = new HouseCategoryAdapter(mContext);
        mHouseRoomTypeRecycler.setAdapter(mRoomTypeAdapter);

        mAreaNoDataTV = view.findViewById(R.id.tv_area_no_data);
        mPriceNoDataTV = view.findViewById(R.id.tv_price_no_data);
        mRoomTypeNoDataTV = view.findViewById(R.id.tv_house_type_no_data);
        mCellAdsIV1 = view.findViewById(R.id.iv_cell_ad1);
        mCellAdsIV2 = view.findViewById(R.id.iv_cell_ad2);
        mCellAdsIV3 = view.findViewById(R.id.iv_cell_ad3);
        mCellAdsIV4 = view.findViewById(R.id.iv_cell_ad4);
        mAreaNextIV = view.findViewById(R.id.iv_area_next);
        mPriceNextIV = view.findViewById(R.id.iv_price_next);
        mHouseTypeNextIV = view.findViewById(R.id.iv_house_type_next);
        mFindCommunityTV = view.findViewById(R.id.tv_find_community);
        mEstateNewsTV = view.findViewById(R.id.tv_estate_news);
        mMortgageCalculationTV = view.findViewById(R.id.tv_mortgage_calculation);
        mHouseMapTV = view.findViewById(R.id.tv_house_map);
        mCustomerservicePhoneTV = view.findViewById(R.id.tv_customer_service_phone);
    }

    /**
     * Each non-empty link shows its arrow and sets a click handler that forwards that link; an
     * empty or null one hides the arrow. The three arrows are handled the same way and
     * independently.
     */
    public void refreshMore(String areaNext,String priceNext,String houseTypeNext){
        //面积
        if(TextUtils.isEmpty(areaNext)){
            mAreaNextIV.setVisibility(GONE);
        }else{
            mAreaNextIV.setVisibility(VISIBLE);
            // The lambda captures areaNext, so each refresh replaces the handler and the newest
            // link wins.
            mAreaNextIV.setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onClickLink(areaNext);
                }
            });
        }

        //价格
        if(TextUtils.isEmpty(priceNext)){
            mPriceNextIV.setVisibility(GONE);
        }else{
            mPriceNextIV.setVisibility(VISIBLE);
            mPriceNextIV.setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onClickLink(priceNext);
                }
            });
        }

        //户型
        if(TextUtils.isEmpty(houseTypeNext)){
            mHouseTypeNextIV.setVisibility(GONE);
        }else{
            mHouseTypeNextIV.setVisibility(VISIBLE);
            mHouseTypeNextIV.setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onClickLink(houseTypeNext);
                }
            });
        }
    }

    /**
     * Only sets the five menu labels; their tap targets come from refreshMenu.
     */
    public void refreshText(String findCommunity,String estateNews,String mortgageCalculation
            ,String houseMap,String customerservicePhone){
        mFindCommunityTV.setText(findCommunity);
        mEstateNewsTV.setText(estateNews);
        mMortgageCalculationTV.setText(mortgageCalculation);
        mHouseMapTV.setText(houseMap);
        mCustomerservicePhoneTV.setText(customerservicePhone);
    }

    public void refreshHouseArea(List<HouseCategory> areaList){
        // Same pattern for all three category lists: null or empty hides the list and shows its
        // no-data text without touching the adapter, otherwise the adapter gets the list and its
        // item taps are forwarded as links.
        if (areaList == null || areaList.isEmpty()){
            mHouseAreaRecycler.setVisibility(GONE);
            mAreaNoDataTV.setVisibility(VISIBLE);
        } else {
            mHouseAreaRecycler.setVisibility(VISIBLE);
            mAreaNoDataTV.setVisibility(GONE);
            mAreaAdapter.refresh(areaList);
            mAreaAdapter.setOnClickHouseCategoryListener(link -> {
                if(mListener != null){
                    mListener.onClickLink(link);
                }
            });
        }
    }

    public void refreshHousePrice(List<HouseCategory> priceList){
        if (priceList == null || priceList.isEmpty()){
            mHousePriceRecycler.setVisibility(GONE);
            mPriceNoDataTV.setVisibility(VISIBLE);
        } else {
            mHousePriceRecycler.setVisibility(VISIBLE);
            mPriceNoDataTV.setVisibility(GONE);
            mPriceAdapter.refresh(priceList);
            mPriceAdapter.setOnClickHouseCategoryListener(link -> {
                if(mListener != null){
                    mListener.onClickLink(link);
                }
            });
        }
    }

    public void refreshHouseRoomType(List<HouseCategory> roomTypeList){
        if (roomTypeList == null || roomTypeList.isEmpty()){
            mHouseRoomTypeRecycler.setVisibility(GONE);
            mRoomTypeNoDataTV.setVisibility(VISIBLE);
        } else {
            mHouseRoomTypeRecycler.setVisibility(VISIBLE);
            mRoomTypeNoDataTV.setVisibility(GONE);
            mRoomTypeAdapter.refresh(roomTypeList);
            mRoomTypeAdapter.setOnClickHouseCategoryListener(link -> {
                if(mListener != null){
                    mListener.onClickLink(link);
                }
            });
        }
    }

    /**
     * Menu entries map to list positions 0 to 4 in layout order. A null or empty list returns
     * before any handler is set, leaving earlier handlers in place.
     */
    public void refreshMenu(List<HouseMenuResp> houseMenuList){
        if (houseMenuList == null || houseMenuList.isEmpty()){
            return;
        }

        // Each handler keeps a reference to the passed list and checks its size at tap time, so
        // with three items the first three entries forward links and the map and phone entries do
        // nothing; a null item forwards an empty string.
        mFindCommunityTV.setOnClickListener(v -> {
            if(mListener != null && houseMenuList.size() >= 1){
                HouseMenuResp houseMenu1 = houseMenuList.get(0);
                mListener.onClickLink(houseMenu1 == null ? "" : houseMenu1.getUrl());
            }
        });

        mEstateNewsTV.setOnClickListener(v -> {
            if(mListener != null && houseMenuList.size() >= 2){
                HouseMenuResp houseMenu1 = houseMenuList.get(1);
                mListener.onClickLink(houseMenu1 == null ? "" : houseMenu1.getUrl());
            }
        });

        mMortgageCalculationTV.setOnClickListener(v -> {
            if(mListener != null && houseMenuList.size() >= 3){
                HouseMenuResp houseMenu1 = houseMenuList.get(2);
                mListener.onClickLink(houseMenu1 == null ? "" : houseMenu1.getUrl());
            }
        });

        mHouseMapTV.setOnClickListener(v -> {
            if(mListener != null && houseMenuList.size() >= 4){
                HouseMenuResp houseMenu1 = houseMenuList.get(3);
                mListener.onClickLink(houseMenu1 == null ? "" : houseMenu1.getUrl());
            }
        });

        // The fifth entry is the only one that uses the item's phone number and calls onCallPhone
        // instead of onClickLink.
        mCustomerservicePhoneTV.setOnClickListener(v -> {
            if(mListener != null && houseMenuList.size() >= 5){
                HouseMenuResp houseMenu1 = houseMenuList.get(4);
                mListener.onCallPhone(houseMenu1 == null ? "" : houseMenu1.getTel());
            }
        });
    }

    /**
     * Fills the four ad slots from list positions 0 to 3; items past the fourth are ignored, and
     * with a list of two only slots 1 and 2 are refreshed while slots 3 and 4 keep whatever they
     * showed before.
     */
    public void refreshCellAds(List<Banner> cellAdsList){
        if (cellAdsList == null || cellAdsList.isEmpty()){
            return;
        }

        // The list is known to be non-empty here, so the first slot needs no size check. A null
        // banner gives an empty image URL, no ad tag and tag position 3.
        Banner banner1 = cellAdsList.get(0);
        mCellAdsIV1.refreshAdv(banner1 == null ? "" : banner1.getBannerUrl(),banner1 != null && banner1.isShowAdvTag()
                ,banner1 == null ? 3 : banner1.getAdvTagPosition());
        // The click handler captures this banner, so a tap forwards its link, or an empty string
        // when it was null.
        mCellAdsIV1.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onClickLink(banner1 == null ? "" : banner1.getLink());
            }
        });

        // Slots 2 to 4 repeat the first slot's handling, each guarded by a size check so a short
        // list never reads past its end.
        if(cellAdsList.size() >= 2){
            Banner banner2 = cellAdsList.get(1);
            mCellAdsIV2.refreshAdv(banner2 == null ? "" : banner2.getBannerUrl(),banner2 != null && banner2.isShowAdvTag()
                    ,banner2 == null ? 3 : banner2.getAdvTagPosition());
            mCellAdsIV2.setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onClickLink(banner2 == null ? "" : banner2.getLink());
                }
            });
        }

        if(cellAdsList.size() >= 3){
            Banner banner3 = cellAdsList.get(2);
            mCellAdsIV3.refreshAdv(banner3 == null ? "" : banner3.getBannerUrl(),banner3 != null && banner3.isShowAdvTag()
                    ,banner3 == null ? 3 : banner3.getAdvTagPosition());
            mCellAdsIV3.setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onClickLink(banner3 == null ? "" : banner3.getLink());
                }
            });
        }

        if(cellAdsList.size() >= 4){
            Banner banner4 = cellAdsList.get(3);
            mCellAdsIV4.refreshAdv(banner4 == null ? "" : banner4.getBannerUrl(),banner4 != null && banner4.isShowAdvTag()
                    ,banner4 == null ? 3 : banner4.getAdvTagPosition());
            mCellAdsIV4.setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onClickLink(banner4 == null ? "" : banner4.getLink());
                }
            });
        }
    }

    public void setOnClickHouseCellAdsListener(OnClickHouseCellAdsListener listener){
        this.mListener = listener;
    }

    /**
     * onClickLink receives URLs from categories, arrows, ads and the first four menu entries;
     * onCallPhone receives only the fifth menu entry's phone number, which may be empty.
     */
    public interface OnClickHouseCellAdsListener{
        void onClickLink(String link);

        void onCallPhone(String phone);
    }
}

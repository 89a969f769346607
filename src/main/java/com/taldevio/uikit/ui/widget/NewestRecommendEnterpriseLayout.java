/*
 * Builds a section of recommended enterprises from a fixed layout: three ad cells, a "view more"
 * link, a no-data text and a list of enterprises. The constructor binds every view, so
 * refreshText, refreshModuleUrl, refreshCellAds and refreshNewestRecommendEnterprise can be called
 * in any order afterwards. Each clickable element reads mListener at click time and passes it a
 * URL. The listener can therefore be set before or after the data arrives, and clicks are ignored
 * while it is null.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.NewestEnterprise;
import com.taldevio.uikit.ui.recruit.adapter.NewestRecommendEnterpriseAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class NewestRecommendEnterpriseLayout extends LinearLayout {

    private final Context mContext;
    private RecyclerView mEnterpriseRecycler;
    private TextView mNewestEnterpriseTextTV;
    private TextView mViewMoreTV;
    private TextView mNoDataTV;
    private AdvTagLayout mCellAdIV1;
    private AdvTagLayout mCellAdIV2;
    private AdvTagLayout mCellAdIV3;
    /**
     * Shared by the ad cells, the "view more" text and the list items; it is read when a click
     * happens, not when a handler is installed.
     */
    private OnClickEnterpriseListener mListener;
    private NewestRecommendEnterpriseAdapter mRecommendEnterpriseAdapter;

    public NewestRecommendEnterpriseLayout(Context context) {
        this(context, null);
    }

    public NewestRecommendEnterpriseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewestRecommendEnterpriseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this LinearLayout and
        // returns it, so view and this are the same object.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_newest_recommend_enterprise, this);
        mCellAdIV1 = view.findViewById(R.id.iv_cell_ad1);
        mCellAdIV2 = view.findViewById(R.id.iv_cell_ad2);
        mCellAdIV3 = view.findViewById(R.id.iv_cell_ad3);
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mViewMoreTV = view.findViewById(R.id.tv_show_more);
        mNewestEnterpriseTextTV = view.findViewById(R.id.tv_text_newest_enterprise);
        mEnterpriseRecycler = view.findViewById(R.id.recycler_newest_recommend_enterprise);
        // Disabling nested scrolling leaves scroll gestures to an enclosing scroll container
        // instead of the list.
        mEnterpriseRecycler.setNestedScrollingEnabled(false);
        mEnterpriseRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The paint is transparent, so whatever the decoration draws between rows is invisible;
        // only its 10dp stroke width is passed on.
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 10));
        dividerPaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(dividerPaint)
                .build();
        mEnterpriseRecycler.addItemDecoration(decoration);
        mRecommendEnterpriseAdapter = new NewestRecommendEnterpriseAdapter(mContext);
        mEnterpriseRecycler.setAdapter(mRecommendEnterpriseAdapter);
    }

    public void refreshText(String newestEnterpriseText, String itemButtonDetailText, String viewMoreText, String noData) {
        mNewestEnterpriseTextTV.setText(newestEnterpriseText);
        mViewMoreTV.setText(viewMoreText);
        mNoDataTV.setText(noData);
        // Only the per-row button label goes to the adapter; the other three strings belong to
        // this layout's own TextViews.
        mRecommendEnterpriseAdapter.refreshText(itemButtonDetailText);
    }

    /**
     * A null or empty URL returns early and leaves any earlier click handler in place. Otherwise
     * the handler appends a fixed page name, so a module URL "base" is opened as
     * "base/company.html".
     */
    public void refreshModuleUrl(String moduleUrl) {
        if (TextUtils.isEmpty(moduleUrl)) {
            return;
        }
        mViewMoreTV.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickLink(moduleUrl + "/company.html");
            }
        });
    }

    /**
     * A null or empty list returns without touching the cells, so earlier ads stay shown. Entries
     * 0, 1 and 2 map to cells 1, 2 and 3, and later entries are ignored. A cell with no matching
     * entry keeps its previous content. For example, a list of 2 updates only cells 1 and 2.
     */
    public void refreshCellAds(List<ImageAdResp> cellAds) {
        if (cellAds == null || cellAds.isEmpty()) {
            return;
        }
        final int cellAdsSize = cellAds.size();
        ImageAdResp cellAd1 = cellAds.get(0);
        // A null entry is bound with an empty image URL, no ad tag and mark position 3. Clicking
        // that cell then sends an empty link.
        mCellAdIV1.refreshAdv(cellAd1 == null ? "" : cellAd1.getImgUrl(),
                cellAd1 != null && cellAd1.isShowAdvTag(), cellAd1 == null ?
                        3 :
                        cellAd1.getAdvMarkPosition());
        mCellAdIV1.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickLink(cellAd1 == null ? "" : cellAd1.getLink());
            }
        });
        if (cellAdsSize > 1) {
            ImageAdResp cellAd2 = cellAds.get(1);
            mCellAdIV2.refreshAdv(cellAd2 == null ? "" : cellAd2.getImgUrl(),
                    cellAd2 != null && cellAd2.isShowAdvTag(), cellAd2 == null ?
                            3 :
                            cellAd2.getAdvMarkPosition());
            mCellAdIV2.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickLink(cellAd2 == null ? "" : cellAd2.getLink());
                }
            });
        }
        if (cellAdsSize > 2) {
            ImageAdResp cellAd3 = cellAds.get(2);
            mCellAdIV3.refreshAdv(cellAd3 == null ? "" : cellAd3.getImgUrl(),
                    cellAd3 != null && cellAd3.isShowAdvTag(), cellAd3 == null ?
                            3 :
                            cellAd3.getAdvMarkPosition());
            mCellAdIV3.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickLink(cellAd3 == null ? "" : cellAd3.getLink());
                }
            });
        }
    }

    /**
     * A null or empty list swaps the list for the no-data text. Otherwise the adapter's data is
     * replaced and its item listener is installed again. That listener forwards only the link and
     * drops the position and action.
     */
    public void refreshNewestRecommendEnterprise(List<NewestEnterprise> newestEnterprises) {
        if (newestEnterprises == null || newestEnterprises.isEmpty()) {
            mEnterpriseRecycler.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
        } else {
            mEnterpriseRecycler.setVisibility(VISIBLE);
            mNoDataTV.setVisibility(GONE);
            mRecommendEnterpriseAdapter.refresh(newestEnterprises);
            mRecommendEnterpriseAdapter.setOnClickItemListener(((position, action, link) -> {
                if (mListener != null) {
                    mListener.onClickLink(link);
                }
            }));
        }
    }

    public void setOnClickEnterpriseListener(OnClickEnterpriseListener listener) {
        mListener = listener;
    }

    /**
     * Single callback for every link in this section: ads, "view more" and list items.
     */
    public interface OnClickEnterpriseListener {
        void onClickLink(String url);
    }
}

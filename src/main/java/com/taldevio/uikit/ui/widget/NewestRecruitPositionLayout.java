/*
 * Builds a section of newest recruitment positions from a fixed layout: a banner, a loading
 * placeholder, a no-data text and a list of positions. Data arrives through
 * refreshNewestRecruitPosition. There, refresh=true replaces the adapter's rows and false appends
 * them, so callers page by calling refresh first and then load-more. Every call to it hides the
 * loading layout, which showInLoading shows again. Item clicks pass their link to mListener, which
 * is read at click time.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.JobApplyHunting;
import com.taldevio.uikit.ui.recruit.adapter.NewestRecruitPositionAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class NewestRecruitPositionLayout extends LinearLayout {

    private final Context mContext;
    private RecyclerView mPositionRecycler;
    private TextView mNewestPositionTextTV;
    private TextView mNoDataTV;
    private NewestRecruitPositionAdapter mPositionAdapter;
    private FrameLayout mInLoadingLayout;
    private TextView mInLoadingTV;
    private AdvTagLayout mBannerIV;
    private OnClickPositionListener mListener;


    public NewestRecruitPositionLayout(Context context) {
        this(context, null);
    }

    public NewestRecruitPositionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewestRecruitPositionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflating with this as root makes view this layout itself. Every lookup below must succeed
     * for the refresh methods to work.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_newest_recruit_position, this);
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mNewestPositionTextTV = view.findViewById(R.id.tv_text_newest_position);
        mPositionRecycler = view.findViewById(R.id.recycler_newest_recruit_position);
        // Nested scrolling is off so that an enclosing scroll container handles the gestures.
        mPositionRecycler.setNestedScrollingEnabled(false);
        mPositionRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Transparent paint: the 10dp stroke width reaches the decoration, but nothing visible is
        // drawn between rows.
        Paint dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 10));
        dividerPaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(dividerPaint)
                .build();
        mPositionRecycler.addItemDecoration(decoration);
        mPositionAdapter = new NewestRecruitPositionAdapter(mContext);
        mPositionRecycler.setAdapter(mPositionAdapter);
        mInLoadingLayout = view.findViewById(R.id.layout_in_loading);
        mInLoadingTV = view.findViewById(R.id.tv_in_loading);
        mBannerIV = view.findViewById(R.id.iv_banner);
    }

    /**
     * Only the no-data, heading and loading strings are shown by this layout; the salary, logo,
     * company-count and certification labels are passed to the adapter for its rows.
     */
    public void refreshText(String newestPosition, String inLoading, String negotiableSalary,
                            String logoVagueHint, String companyQuantityHint, String certifiedFlag, String noData) {
        mNewestPositionTextTV.setText(newestPosition);
        mNoDataTV.setText(noData);
        mInLoadingTV.setText(inLoading);
        mPositionAdapter.refreshText(negotiableSalary, logoVagueHint, companyQuantityHint, certifiedFlag);
    }

    /**
     * The placeholder stays visible until the next refreshNewestRecruitPosition call hides it.
     */
    public void showInLoading() {
        if (mInLoadingLayout != null) {
            mInLoadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * A null banner returns early and keeps the image already shown.
     */
    public void refreshBanner(ImageAdResp imageAdResp) {
        if (imageAdResp == null) {
            return;
        }
        mBannerIV.refreshAdv(imageAdResp.getImgUrl(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
    }

    /**
     * Both branches hide the loading placeholder. An empty or null list shows the no-data text and
     * hides the list whatever the refresh flag is. A non-empty list is either swapped in or
     * appended, and the click forwarder is installed again each time.
     */
    public void refreshNewestRecruitPosition(boolean refresh, List<JobApplyHunting> positions) {
        if (positions == null || positions.isEmpty()) {
            mPositionRecycler.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
            mInLoadingLayout.setVisibility(GONE);
        } else {
            mPositionRecycler.setVisibility(VISIBLE);
            mNoDataTV.setVisibility(GONE);
            mInLoadingLayout.setVisibility(GONE);
            if (refresh) {
                mPositionAdapter.refresh(positions);
            } else {
                mPositionAdapter.loadMore(positions);
            }
            mPositionAdapter.setOnClickItemListener(((position, action, link) -> {
                if (mListener != null) {
                    mListener.onClickLink(link);
                }
            }));
        }
    }

    public void setOnClickPositionListener(OnClickPositionListener listener) {
        mListener = listener;
    }

    public interface OnClickPositionListener {
        void onClickLink(String url);
    }
}

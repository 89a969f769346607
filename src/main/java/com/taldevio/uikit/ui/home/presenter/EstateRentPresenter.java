/*
 * Shows estate rent entries in a vertical list, switches to a no-data text when there is nothing
 * to show, and forwards item taps to an outside listener. The page value fixed at construction
 * picks the divider style and is also handed to the adapter. getView creates the views, adapter
 * and divider, so refreshText and refreshRent must only be called after it. The presenter keeps
 * its own copy of the latest non-empty list and refreshes the adapter with that copy.
 */
package com.taldevio.uikit.ui.home.presenter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.EstateRentInfo;
import com.taldevio.uikit.ui.home.adapter.EstateRentAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class EstateRentPresenter extends BasePresenter {
    /**
     * Allowed page values for the constructor. RentPage lists them so lint can flag other ints.
     * Its source retention means the check exists only at compile time, and RestrictTo limits use
     * of the annotation to the same library group.
     */
    public static final int HOUSE_HOME = 21;
    public static final int HOMEA = 11;
    public static final int HOMEB = 12;
    @IntDef({HOUSE_HOME, HOMEA, HOMEB})
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface RentPage {
    }
    private final Activity mContext;
    /**
     * Fixed page type. It picks the divider branch in getView and is also passed to
     * EstateRentAdapter.
     */
    private final int mRentPage;
    private TextView mNoDataTV;
    private RecyclerView mRentRecycler;
    private final List<EstateRentInfo> mRentInfoList = new ArrayList<>();
    private EstateRentAdapter mRentAdapter;
    private OnClickRentListener mOnClickRentListener;

    public EstateRentPresenter(Activity context, @RentPage int rentPage) {
        mContext = context;
        mRentPage = rentPage;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_estate, null);
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mRentRecycler = view.findViewById(R.id.recycler_estate);
        mRentRecycler.setNestedScrollingEnabled(false);
        mRentRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration dividerItemDecoration;
        // HOMEA and HOMEB get the builder's dash divider. Every other value, HOUSE_HOME included,
        // takes the else branch, which builds a Paint-based divider with the same e5e5e5 color and
        // a stroke width from DensityUtil.dip2px of 0.5f.
        if (mRentPage == HOMEA || mRentPage == HOMEB) {
            dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                    .dash(1, ResourceUtils.getColor(mContext, R.color.color_e5e5e5),
                            new float[]{10f, 8f, 10f, 8f})
                    .build();
        } else {
            Paint paint = new Paint();
            paint.setColor(ResourceUtils.getColor(mContext, R.color.color_e5e5e5));
            paint.setStrokeWidth(DensityUtil.dip2px(mContext, 0.5f));
            dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                    .paint(paint)
                    .build();
        }
        mRentRecycler.addItemDecoration(dividerItemDecoration);
        mRentAdapter = new EstateRentAdapter(mContext, mRentPage);
        mRentRecycler.setAdapter(mRentAdapter);
        // Only serviceId is forwarded; itemType and type are ignored. The listener field is read
        // at tap time, so setOnClickRentListener may be called before or after getView.
        mRentAdapter.setOnClickItemListener((itemType, type, serviceId) -> {
            if (null != mOnClickRentListener) {
                mOnClickRentListener.onClickRent(serviceId);
            }
        });
        // The cache is empty on the first call, so this starts with the no-data text shown.
        refreshRent(mRentInfoList);
        return view;
    }

    /**
     * The no-data text is set on the view here. The other two strings go to the adapter, so
     * getView must have created both first.
     */
    public void refreshText(String textNoData, String textUnupdatedRecommend, String textRecommendUnit) {
        mNoDataTV.setText(textNoData);
        mRentAdapter.refreshText(textUnupdatedRecommend, textRecommendUnit);
    }

    public void refreshRent(List<EstateRentInfo> rentInfoList) {
        // For null or empty input, only visibility changes, and earlier items stay in the cache
        // and adapter. For example, five rent entries show the recycler and replace the cache with
        // those five.
        if (null != rentInfoList && !rentInfoList.isEmpty()) {
            mRentRecycler.setVisibility(View.VISIBLE);
            mNoDataTV.setVisibility(View.GONE);
            mRentInfoList.clear();
            mRentInfoList.addAll(rentInfoList);
            mRentAdapter.refresh(mRentInfoList);
        } else {
            mRentRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickRentListener(OnClickRentListener listener) {
        mOnClickRentListener = listener;
    }

    public interface OnClickRentListener {
        void onClickRent(String serviceId);
    }

}

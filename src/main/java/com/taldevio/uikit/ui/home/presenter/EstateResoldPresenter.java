/*
 * Shows resold estate entries in a vertical list, switches to a no-data text when there is nothing
 * to show, and forwards item taps to an outside listener. The page value given at construction
 * decides the divider style and is passed on to EstateResoldAdapter. getView builds the views,
 * divider and adapter and then renders the cached list. refreshText and refreshResold work on
 * those views, so they depend on getView having run. Each non-empty list is copied into the
 * presenter's own list, which is then handed to the adapter.
 */
package com.taldevio.uikit.ui.home.presenter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.EstateResoldInfo;
import com.taldevio.uikit.ui.home.adapter.EstateResoldAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class EstateResoldPresenter extends BasePresenter {
    /**
     * Allowed page values for the constructor. The ResoldPage annotation lets lint reject other
     * ints. It has source retention only, and RestrictTo keeps it to the same library group.
     */
    public static final int HOME = 1;
    public static final int HOUSE_HOME = 2;

    @IntDef({HOME, HOUSE_HOME})
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface ResoldPage {
    }

    private final Activity mContext;
    /**
     * Set once in the constructor. It chooses the divider in getView and configures the adapter.
     */
    private final int mResoldPage;
    private TextView mNoDataTV;
    private RecyclerView mResoldRecycler;
    /**
     * Stores the last non-empty list passed to refreshResold, and the adapter is refreshed with
     * it.
     */
    private final List<EstateResoldInfo> mEstateResoldInfoList = new ArrayList<>();
    private EstateResoldAdapter mResoldAdapter;
    private OnClickResoldListener mListener;

    public EstateResoldPresenter(@NonNull Activity context, @ResoldPage int resoldPage) {
        mContext = context;
        mResoldPage = resoldPage;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_estate, null);
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mResoldRecycler = view.findViewById(R.id.recycler_estate);
        // Nested scrolling is disabled so the recycler stays out of the nested-scroll handling of
        // a scrolling parent.
        mResoldRecycler.setNestedScrollingEnabled(false);
        mResoldRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration dividerItemDecoration;
        // Only HOME gets the builder's dash divider. HOUSE_HOME and any other value take the else
        // branch, which draws with a Paint using the e5e5e5 color and a stroke width from
        // DensityUtil.dip2px of 0.5f.
        if (mResoldPage == HOME) {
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
        mResoldRecycler.addItemDecoration(dividerItemDecoration);
        mResoldAdapter = new EstateResoldAdapter(mContext, mResoldPage);
        mResoldRecycler.setAdapter(mResoldAdapter);
        // itemType and type are dropped, and only serviceId reaches the listener. mListener is
        // looked up on each tap, so it can be assigned after getView.
        mResoldAdapter.setOnClickItemListener((itemType, type, serviceId) -> {
            if (null != mListener) {
                mListener.onClickResold(serviceId);
            }
        });
        // The cache starts empty, so the first render shows the no-data text and hides the
        // recycler.
        refreshResold(mEstateResoldInfoList);
        return view;
    }

    /**
     * The first string goes to mNoDataTV. The remaining four go to the adapter in the same order,
     * so both must already exist from getView.
     */
    public void refreshText(String textNoData, String textUnupdatedRecommend, String textFavoredPolicyTip,
                            String textSoonOnSale, String textRecommendUnit) {
        mNoDataTV.setText(textNoData);
        mResoldAdapter.refreshText(textUnupdatedRecommend, textFavoredPolicyTip, textSoonOnSale, textRecommendUnit);
    }

    public void refreshResold(List<EstateResoldInfo> estateResoldInfoList) {
        // Null or empty input only switches to the no-data text, and earlier items remain in the
        // cache and adapter. For example, four resold entries make the recycler visible and
        // replace the cache with those four.
        if (null != estateResoldInfoList && !estateResoldInfoList.isEmpty()) {
            mResoldRecycler.setVisibility(View.VISIBLE);
            mNoDataTV.setVisibility(View.GONE);
            mEstateResoldInfoList.clear();
            mEstateResoldInfoList.addAll(estateResoldInfoList);
            mResoldAdapter.refresh(mEstateResoldInfoList);
        } else {
            mResoldRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickResoldListener(OnClickResoldListener listener) {
        mListener = listener;
    }

    public interface OnClickResoldListener {
        void onClickResold(String serviceId);
    }
}

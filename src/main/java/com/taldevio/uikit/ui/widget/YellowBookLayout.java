/*
 * A home module that lists yellow-book entries in a vertical RecyclerView with dashed dividers,
 * plus a "view more" text and a no-data text. refreshYellowBook either fills the one adapter or
 * shows the no-data text instead. It also forwards item taps and phone taps from the adapter to a
 * single OnClickYellowBookListener. refreshMore shows the view-more text only when a link is
 * given, and routes its tap to the same listener's onClickLink.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.YellowBook;
import com.taldevio.uikit.ui.home.adapter.YellowBookAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class YellowBookLayout extends HomeModuleLayout {

    private final Context mContext;
    private RecyclerView mYellowBookRecycler;
    private YellowBookAdapter mYellowBookAdapter;
    private OnClickYellowBookListener mListener;
    private TextView mViewMoreTV;
    private TextView mNoDataTV;
    private TextView mYellowBookTextTV;

    public YellowBookLayout(Context context) {
        this(context, null);
    }

    public YellowBookLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YellowBookLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_yellow_book, this);
        mYellowBookRecycler = view.findViewById(R.id.recycler_yellow_book);
        // Scroll gestures are not passed to a nested-scrolling parent, so the list scrolls along
        // with the page that holds it.
        mYellowBookRecycler.setNestedScrollingEnabled(false);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mYellowBookRecycler.setLayoutManager(layoutManager);
        // The float array {10, 8, 10, 8} is passed as the dash pattern of the e5e5e5-colored
        // divider.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext).dash(1,
                ResourceUtils.getColor(mContext, R.color.color_e5e5e5), new float[]{10, 8, 10, 8}).build();
        mYellowBookRecycler.addItemDecoration(itemDecoration);

        // One adapter is created here and reused; each refreshYellowBook call pushes new data into
        // it.
        mYellowBookAdapter = new YellowBookAdapter(mContext);

        mYellowBookRecycler.setAdapter(mYellowBookAdapter);

        mViewMoreTV = view.findViewById(R.id.tv_view_more);
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mYellowBookTextTV = view.findViewById(R.id.tv_text_yellow_book);
    }

    /**
     * Sets the heading, no-data text and view-more label as given.
     */
    public void refreshText(String yellowBookText, String noDataText, String viewMoreText) {
        mYellowBookTextTV.setText(yellowBookText);
        mNoDataTV.setText(noDataText);
        mViewMoreTV.setText(viewMoreText);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no link, so the view-more text is hidden.
     */
    public void refreshMore(String link) {
        if (TextUtils.isEmpty(link)) {
            mViewMoreTV.setVisibility(GONE);
            return;
        }

        mViewMoreTV.setVisibility(VISIBLE);
        // Each call sets a new listener that captures this link, replacing the one from any
        // earlier call.
        mViewMoreTV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickLink(link);
            }
        });
    }

    public void refreshYellowBook(List<YellowBook> yellowBookRespList) {
        // The adapter is not refreshed on this path, so its earlier rows remain but are hidden.
        if (yellowBookRespList == null || yellowBookRespList.isEmpty()) {
            mYellowBookRecycler.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
            return;
        }

        mYellowBookRecycler.setVisibility(VISIBLE);
        mNoDataTV.setVisibility(GONE);

        mYellowBookAdapter.refresh(yellowBookRespList);
        // The adapter listener is set again on each call. mListener is read at tap time, so a
        // listener set later is still used.
        mYellowBookAdapter.setOnClickItemListener(new YellowBookAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String url) {
                if (mListener != null) {
                    mListener.onClickLink(url);
                }
            }

            @Override
            public void onCallPhone(String phone) {
                if (mListener != null) {
                    mListener.onCallPhone(phone);
                }
            }
        });
    }

    /**
     * A later call replaces the earlier listener, and null stops link and phone taps from being
     * forwarded.
     */
    public void setOnClickYellowBookListener(OnClickYellowBookListener listener) {
        this.mListener = listener;
    }

    @Override
    public String moduleCode() {
        // Fixed code string that identifies this module through HomeModuleLayout.
        return "huangye";
    }

    /**
     * onClickLink receives both the item URLs and the view-more link; onCallPhone receives the
     * phone value of the tapped item.
     */
    public interface OnClickYellowBookListener {

        void onClickLink(String url);

        void onCallPhone(String phone);

    }
}

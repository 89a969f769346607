/*
 * Bottom-anchored dialog listing channel names in a four-column grid. newInstance puts the height
 * and the names into arguments, and onCreate copies them out before onCreateDialog builds the view
 * from them. Tapping a channel forwards the tap to the listener set with setListener, then closes
 * the dialog; the close icon only closes it.
 */
package com.taldevio.uikit.ui.news;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.news.adapter.NewsChannelAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public class NewsChannelDialogFragment extends DialogFragment {
    private static final String EXTRA_WINDOW_HEIGHT = "com.taldevio.uikit.ui.news.NewsChannelDialogFragment.windowHeight";
    private static final String EXTRA_CHANEL_LIST = "com.taldevio.uikit.ui.news.NewsChannelDialogFragment.channelList";
    /**
     * Holds the names shown in the grid; final and filled only from the arguments in onCreate, so
     * it stays empty when none were given.
     */
    private final ArrayList<String> mChannelList = new ArrayList<>();
    private Context mContext;
    /**
     * Target dialog height in pixels; 0, also used when the argument is missing, means full
     * height.
     */
    private int windowHeight;
    private OnClickItemListener mListener;

    public static NewsChannelDialogFragment newInstance(int windowHeight, ArrayList<String> channelList) {
        NewsChannelDialogFragment fragment = new NewsChannelDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_WINDOW_HEIGHT, windowHeight);
        args.putStringArrayList(EXTRA_CHANEL_LIST, channelList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        windowHeight = bundle.getInt(EXTRA_WINDOW_HEIGHT, 0);
        ArrayList<String> channelList = bundle.getStringArrayList(EXTRA_CHANEL_LIST);
        // A null or empty list leaves mChannelList as it is instead of clearing it.
        if (channelList != null && !channelList.isEmpty()) {
            mChannelList.clear();
            mChannelList.addAll(channelList);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The NormalDialog_BottomIn theme is used only when an activity is present; otherwise the
        // DialogFragment default dialog is used.
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), R.style.NormalDialog_BottomIn);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup group = null;
        Window window = dialog.getWindow();
        if (window != null) {
            // The decor view is passed only as the inflation parent, so the layout's root params
            // resolve; attachToRoot is false, and setContentView adds the view.
            group = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The animation style is written into the window's attribute object, which setLocation
            // later applies with setAttributes.
            attributes.windowAnimations = R.style.scaleTranslationDialogAnim;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_news_channel, group, false);
        initView(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setLocation(dialog);
        return dialog;
    }

    private void setLocation(Dialog dialog) {
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: windowHeight 800 gives an 800px tall window pinned to the bottom at full width;
        // 0 gives MATCH_PARENT.
        layoutParams.height = windowHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : windowHeight;
        window.setAttributes(layoutParams);
    }

    private void initView(View view) {
        ImageView mCloseIV = view.findViewById(R.id.iv_close);
        mCloseIV.setOnClickListener(view1 -> this.dismiss());
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_channel);
        // Four columns; with, for example, 9 channels this makes rows of 4, 4 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        Paint verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalPaint.setColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
        verticalPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 10));
        Paint horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalPaint.setColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
        horizontalPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 15));
        VerticalDividerItemDecoration verticalItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(verticalPaint).showLastDivider(true).build();
        // White gaps: 10dp vertical dividers between columns and 15dp horizontal dividers between
        // rows, with the vertical decoration also handed to the horizontal builder, and both show
        // their last divider.
        HorizontalDividerItemDecoration horizontalItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(horizontalPaint).verticalDivider(verticalItemDecoration).showLastDivider(true).build();
        mRecyclerView.addItemDecoration(verticalItemDecoration);
        mRecyclerView.addItemDecoration(horizontalItemDecoration);
        NewsChannelAdapter adapter = new NewsChannelAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
        adapter.refresh(mChannelList);
        // The dialog closes after every channel tap, whether or not a listener is set.
        adapter.setListener((viewId, position, data) -> {
            if (mListener != null) {
                mListener.onClickItem(viewId, position, data);
            }
            dismiss();
        });
    }

    /**
     * Set before a tap occurs, since the adapter callback reads mListener when the tap happens.
     */
    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }

}

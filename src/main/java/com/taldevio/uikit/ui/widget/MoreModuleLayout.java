/*
 * A menu panel with fixed shortcuts (homepage, message, VIP centre, share), an unread badge, a
 * bottom sheet, and a four-column module grid. Each shortcut and grid tap is turned into a
 * FuncResp and passed to the single OnClickModuleListener, except share, which calls onOpenShare.
 * Hiding the panel through setVisibility(GONE) restores the grid's default height and the bottom
 * sheet. Tapping the bottom sheet hides it and lengthens the grid. Labels come from the stored
 * multi-language JSON at construction and on each refreshText call.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.business.API;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.FuncAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class MoreModuleLayout extends LinearLayout {
    private FuncAdapter mModuleAdapter; // 模块列表适配器

    /**
     * Stays null until setOnClickModuleListener is called. Every handler checks it when the tap
     * happens, so taps before that do nothing.
     */
    private OnClickModuleListener mListener;

    private final Context mContext;
    private RecyclerView mModuleRecycler;
    private FrameLayout mBottomSheetLayout;
    private TextView mOverallNavTitleTV;
    private TextView mHomepageTV;
    private TextView mMessageTV;
    private TextView mUnreadMsgNumTV;
    private TextView mVipCenterTV;
    private TextView mShareTV;

    public MoreModuleLayout(Context context) {
        this(context, null);
    }

    public MoreModuleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreModuleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is inflated into this view, so rootView is this layout and its click listener
        // acts on taps that no child consumes.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_module, this);
        initView(rootView);
        // Must run after initView, because it writes into the text views that initView looks up.
        refreshText();

        // With null, refreshModule returns at once, so the grid stays empty until a real list
        // arrives.
        refreshModule(null);
    }

    /**
     * Only GONE resets state: the bottom sheet is shown again, the grid goes back to 254dp and
     * scrolls to the top. VISIBLE and INVISIBLE pass straight through, so the next time the panel
     * opens it starts in its default layout.
     */
    @Override
    public void setVisibility(int visibility) {
        // 菜单页 展开 / 收缩
        if (View.GONE == visibility) {
            mBottomSheetLayout.setVisibility(View.VISIBLE);
            // 恢复列表默认高度
            int defaultHeight = DensityUtil.dip2px(mContext, 254);
            // Fresh params replace any margins or gravity the layout file gave the grid.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
            mModuleRecycler.setLayoutParams(layoutParams);
            mModuleRecycler.scrollToPosition(0);
        }

        super.setVisibility(visibility);
    }

    private void initView(View rootView) {
        // Taps on the panel background close it through the overridden setVisibility, so its reset
        // runs.
        rootView.setOnClickListener(v -> setVisibility(GONE));

        mBottomSheetLayout = rootView.findViewById(R.id.layout_bottom_sheet);

        mBottomSheetLayout.setOnClickListener(v -> {
            // 隐藏底部栏并加高列表
            int collapseHeight = rootView.getMeasuredHeight() - DensityUtil.dip2px(mContext, 190);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapseHeight);
            mModuleRecycler.setLayoutParams(layoutParams);

            // The sheet stays hidden until the next setVisibility(GONE) brings it back.
            mBottomSheetLayout.setVisibility(View.GONE);
        });

        mOverallNavTitleTV = rootView.findViewById(R.id.tv_overall_nav);

        ImageView mCloseIV = rootView.findViewById(R.id.iv_close);
        mCloseIV.setOnClickListener(v -> setVisibility(GONE));

        mHomepageTV = rootView.findViewById(R.id.tv_homepage);
        mHomepageTV.setOnClickListener(v -> {
            if (mListener != null) {
                API api = API.getInstance();
                String baseUrl = api.getBaseUrl();
                FuncResp func = new FuncResp();
                // The homepage shortcut sends code "index" with the API base URL.
                func.setCode("index");
                func.setUrl(baseUrl);
                mListener.onClickModule(func);
            }
        });

        mMessageTV = rootView.findViewById(R.id.tv_message);
        mMessageTV.setOnClickListener(v -> {
            if (mListener != null) {
                // The message shortcut sends the user index URL with "/message.html" appended and
                // sets no code.
                String url = AppInfoUtils.getAppConfigs(mContext).getUserIndex() + "/message.html";

                FuncResp func = new FuncResp();
                func.setUrl(url);
                mListener.onClickModule(func);
            }
        });

        mUnreadMsgNumTV = rootView.findViewById(R.id.tv_unread_msg_num);

        mVipCenterTV = rootView.findViewById(R.id.tv_vip_center);
        mVipCenterTV.setOnClickListener(v -> {
            if (mListener != null) {
                String url = AppInfoUtils.getAppConfigs(mContext).getUserIndex();

                FuncResp func = new FuncResp();
                // The VIP centre shortcut sends code "member" with the plain user index URL.
                func.setCode("member");
                func.setUrl(url);
                mListener.onClickModule(func);
            }
        });

        mShareTV = rootView.findViewById(R.id.tv_share);
        mShareTV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOpenShare();
            }
        });

        mModuleRecycler = rootView.findViewById(R.id.recycler_module);
        // Four columns, matching the column count given to FuncAdapter.
        mModuleRecycler.setLayoutManager(new GridLayoutManager(mContext, 4)); // 4 列

        // One 1dp anti-aliased paint is shared by both the horizontal and vertical divider
        // decorations.
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
        dividerPaint.setColor(ResourceUtils.getColor(mContext, R.color.color_ebebed));

        VerticalDividerItemDecoration verticalItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(dividerPaint)
                .showLastDivider(true)
                .build();

        HorizontalDividerItemDecoration horizontalItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(dividerPaint)
                .verticalDivider(verticalItemDecoration)
                .showLastDivider(true)
                .build();

        mModuleRecycler.addItemDecoration(horizontalItemDecoration);
        mModuleRecycler.addItemDecoration(verticalItemDecoration);

        mModuleAdapter = new FuncAdapter(mContext, 4);
        mModuleRecycler.setAdapter(mModuleAdapter);
    }

    // 语言包切换刷新文本
    public void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(mContext);
        MultiLanguageTextResp multiLanguageResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = multiLanguageResp == null ? null : multiLanguageResp.getSiteConfig();
        // If the stored JSON is missing or has no site config, the current labels are left
        // unchanged.
        if (siteConfigResp == null) return;

        mOverallNavTitleTV.setText(siteConfigResp.getTextOverallNav());
        mHomepageTV.setText(siteConfigResp.getTextHomepage());
        mMessageTV.setText(siteConfigResp.getTextMessage());
        mVipCenterTV.setText(siteConfigResp.getTextVipCenter());
        mShareTV.setText(siteConfigResp.getTextShare());
    }

    // 更新未读消息数
    public void refreshUnreadMsgNum(int messageNum) {
        if (mUnreadMsgNumTV == null) return;
        // The badge is hidden for 0 or less, shows the exact count from 1 to 99, and shows "99+"
        // above that. For example, 150 displays "99+".
        if (messageNum <= 0) {
            mUnreadMsgNumTV.setVisibility(View.GONE);
        } else {
            if (messageNum <= 99) {
                mUnreadMsgNumTV.setText(String.valueOf(messageNum));
                mUnreadMsgNumTV.setVisibility(View.VISIBLE);
            } else {
                mUnreadMsgNumTV.setText("99+");
                mUnreadMsgNumTV.setVisibility(View.VISIBLE);
            }
        }
    }

    // 更新模块列表
    public void refreshModule(List<FuncResp> funcList) {
        // A null or empty list keeps the previous modules and click handler.
        if (funcList == null || funcList.isEmpty()) return;

        mModuleAdapter.refresh(funcList);

        // The handler captures this same list, so a position from the adapter indexes the list it
        // was refreshed with. Each refresh replaces the handler.
        mModuleAdapter.setOnClickFuncListener((position, title, imageUrl) -> {
            FuncResp func = funcList.get(position);
            if (mListener != null && func != null) {
                mListener.onClickModule(func);
            }
        });
    }

    // 模块点击监听器
    public void setOnClickModuleListener(OnClickModuleListener listener) {
        mListener = listener;
    }

    /**
     * onClickModule receives a FuncResp for both grid items and fixed shortcuts, and onOpenShare
     * is used only by the share shortcut.
     */
    public interface OnClickModuleListener {
        void onClickModule(@NonNull FuncResp funcResp);

        void onOpenShare();
    }
}

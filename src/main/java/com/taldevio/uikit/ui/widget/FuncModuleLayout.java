/*
 * Shows function icons as swipeable pages with a dot indicator. Each refresh cuts the list into
 * pages of two rows, builds one page view per slice, and hands the views to the pager adapter.
 * mFuncList keeps the full list so that a tap's page and position map back to the item. The
 * three-argument refresh can first replace the cached rows in a Realm transaction, then builds the
 * same pages.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldevio.nativeui.realm.HomeFunc;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.FuncPagerAdapter;
import com.taldevio.uikit.ui.home.presenter.HomeFuncPresenter;
import com.taldevio.uikit.ui.widget.pager.AutoMaxHeightViewPager;
import com.taldevio.uiplatform.viewpagerindicator.CirclePageIndicator;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块导航：图标分页显示（每页两行），底部圆点指示页码
 */
public class FuncModuleLayout extends LinearLayout {
    private final Context mContext;
    private final int mType; // 图标样式，见 FuncAdapter

    private final List<FuncResp> mFuncList = new ArrayList<>();
    private FuncPagerAdapter mFuncPagerAdapter;
    private CirclePageIndicator mIndicator;

    private OnClickModuleListener mListener;

    public FuncModuleLayout(Context context) {
        this(context, null);
    }

    public FuncModuleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuncModuleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FuncModuleLayout);
        // func_type picks the icon style and the row width; it defaults to 0 and is read once, so
        // every page built later uses it.
        mType = typedArray.getInt(R.styleable.FuncModuleLayout_func_type, 0);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflating into this view attaches the pager and indicator as children; the indicator is
        // tied to the pager here so it follows page changes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_func_module_layout, this);
        AutoMaxHeightViewPager funcPager = view.findViewById(R.id.pager_func);
        mFuncPagerAdapter = new FuncPagerAdapter();
        funcPager.setAdapter(mFuncPagerAdapter);
        mIndicator = view.findViewById(R.id.indicator_func);
        mIndicator.setViewPager(funcPager);
    }

    /**
     * 刷新功能模块
     *
     * @param funcList 功能列表
     */
    public void refreshFuncInfosWithFresh(List<FuncResp> funcList) {
        // An empty list hides the whole layout and leaves the previous pages and mFuncList
        // untouched; a null list throws.
        if (funcList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        mFuncList.clear();
        mFuncList.addAll(funcList);

        // 类型 5 每行四个，其余每行五个；每页两行
        int pageSize = (mType == 5 ? 4 : 5) * 2;
        List<View> pageViews = new ArrayList<>();
        // For example, 17 items with type 5 give pages of 8, 8 and 1; with any other type they
        // give pages of 10 and 7.
        for (int page = 0; page * pageSize < mFuncList.size(); page++) {
            List<FuncResp> pageList = mFuncList.subList(page * pageSize, Math.min(mFuncList.size(), (page + 1) * pageSize));
            // The slice is copied because subList is only a view of mFuncList, which the next
            // refresh clears.
            HomeFuncPresenter presenter = new HomeFuncPresenter(mContext, mType, page, new ArrayList<>(pageList));
            presenter.setOnClickFuncViewListener((currentPage, position) -> {
                if (mListener != null) {
                    // Maps the tap back to the full list: position 0 on page 2, with pages of 8,
                    // is item 16.
                    mListener.onClickModule(mFuncList.get(currentPage * pageSize + position));
                }
            });
            pageViews.add(presenter.getView());
        }
        mFuncPagerAdapter.refresh(pageViews);
        // The dots are hidden when all icons fit on one page.
        mIndicator.setVisibility(pageViews.size() > 1 ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    /**
     * 刷新功能模块，并按需更新本地缓存
     *
     * @param funcList      功能列表
     * @param isUpdateCache 是否更新缓存
     * @param realm         缓存数据库
     */
    public void refreshFuncInfosWithFresh(List<FuncResp> funcList, boolean isUpdateCache, Realm realm) {
        // Runs only when isUpdateCache is set and realm is non-null. All HomeFunc rows are deleted
        // before the new ones are copied, so the cache matches funcList, and an empty list empties
        // the cache.
        if (isUpdateCache && realm != null) {
            // 先清空，再添加
            realm.executeTransaction(realm1 -> {
                realm1.delete(HomeFunc.class);
                for (FuncResp func : funcList) {
                    realm1.copyToRealm(new HomeFunc(func.getName(), func.getIconUrl(), func.getUrl()));
                }
            });
        }
        refreshFuncInfosWithFresh(funcList);
    }

    public void setOnClickModuleListener(OnClickModuleListener listener) {
        mListener = listener;
    }

    public interface OnClickModuleListener {
        void onClickModule(@NonNull FuncResp funcResp);
    }
}

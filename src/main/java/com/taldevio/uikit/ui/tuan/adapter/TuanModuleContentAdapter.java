/*
 * Builds a fixed seven-row page in which each row is a module holder: slide banner, nav ads,
 * category, flash sale, businesses, hot group and recommended items. On every bind the adapter
 * passes each holder shared state, such as the "more" URL, the pause flag, the site text and a
 * click wrapper that forwards links to one OnClickLinkListener. resetLoad marks six modules for
 * reload and builds a new TuanHomeClientFactory; each mark is cleared on that module's next bind,
 * so a reset reloads each module once. The recommended module takes no factory and is fed pages of
 * items through load.
 */
package com.taldevio.uikit.ui.tuan.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.client.TuanHomeClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TuanCommodityItemResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.tuan.holder.ModuleAdsFlashSecKillHolder;
import com.taldevio.uikit.ui.tuan.holder.ModuleBusinessHolder;
import com.taldevio.uikit.ui.tuan.holder.ModuleCategoryHolder;
import com.taldevio.uikit.ui.tuan.holder.ModuleHotGroupTuanHolder;
import com.taldevio.uikit.ui.tuan.holder.ModuleNavAdsHolder;
import com.taldevio.uikit.ui.tuan.holder.ModuleRecTuanHolder;
import com.taldevio.uikit.ui.tuan.holder.ModuleSlideBannerHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TuanModuleContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Each view type matches exactly one row, and getItemViewType maps positions 0 to 6 onto these
     * constants.
     */
    private static final int VIEW_SLIDE_BANNER = 0;
    private static final int VIEW_TOP_NAV_ADS = 1;
    private static final int VIEW_TUAN_CATEGORY = 2;
    private static final int VIEW_FLASH_SEC_KILL = 3;
    private static final int VIEW_TUAN_BUSINESS = 4;
    private static final int VIEW_HOT_GROUP_TUAN = 5;
    private static final int VIEW_REC_TUAN = 6;

    /**
     * Rebuilt by resetLoad from the current cookie string. Holders built earlier got the old
     * instance in their constructor and receive the new one only through their resetLoad call.
     */
    private TuanHomeClientFactory tuanClientFactory;
    private OnClickLinkListener listener;
    /**
     * Holds the latest page passed to load. It is cleared after a non-refresh bind, so a next page
     * reaches the recommended module at most once.
     */
    private List<TuanCommodityItemResp> pageRecTuanCommodityList = new ArrayList<>();
    /**
     * Flag from the last load call, forwarded unchanged to ModuleRecTuanHolder.load on every bind.
     */
    private boolean isRefreshRecTuan = false;
    /**
     * "More" link given to the flash sale, business, hot group and recommended modules on every
     * bind.
     */
    private String moduleUrl = "";
    /**
     * Last value accepted by refreshPagePause; it reaches only the banner and flash sale modules.
     */
    private boolean isPagePause = false;
    /**
     * Reload flags keyed by view type. VIEW_REC_TUAN is never put, and SparseBooleanArray.get
     * returns false for a missing key, so that module never reaches a reset branch.
     */
    private SparseBooleanArray isResetList = new SparseBooleanArray();
    /**
     * Site text parsed from the stored multi-language JSON, or null; modules get refreshText only
     * when it is non-null.
     */
    private TextSiteConfigResp textSiteConfig;

    public TuanModuleContentAdapter(Context context) {
        this.context = context;
        tuanClientFactory = new TuanHomeClientFactory(CookieUtils.getRealmCookieStr(context));

        String content = MultiLanguageUtils.getMultiLanguageJson(context.getApplicationContext());
        // A null parse result is handled on the next line by leaving textSiteConfig null.
        MultiLanguageTextResp multiLanguageText = new Gson().fromJson(content, MultiLanguageTextResp.class);
        this.textSiteConfig = multiLanguageText == null ? null : multiLanguageText.getSiteConfig();

        // Every module starts unmarked, so the first bind of a fresh holder does not call
        // resetLoad.
        isResetList.put(VIEW_SLIDE_BANNER, false);
        isResetList.put(VIEW_TOP_NAV_ADS, false);
        isResetList.put(VIEW_TUAN_CATEGORY, false);
        isResetList.put(VIEW_FLASH_SEC_KILL, false);
        isResetList.put(VIEW_TUAN_BUSINESS, false);
        isResetList.put(VIEW_HOT_GROUP_TUAN, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType) {
            case VIEW_SLIDE_BANNER:
                // Each module holder gets the context and the factory current at creation time;
                // ModuleRecTuanHolder gets no factory.
                return new ModuleSlideBannerHolder(context, tuanClientFactory,
                        layoutInflater.inflate(R.layout.layout_tuan_auto_banner, viewGroup, false));
            case VIEW_TOP_NAV_ADS:
                return new ModuleNavAdsHolder(context, tuanClientFactory,
                        layoutInflater.inflate(R.layout.recycler_item_tuan_content_nav_ads, viewGroup, false));
            case VIEW_TUAN_CATEGORY:
                return new ModuleCategoryHolder(context, tuanClientFactory,
                        layoutInflater.inflate(R.layout.recycler_itenm_tuan_content_category, viewGroup, false));
            case VIEW_FLASH_SEC_KILL:
                return new ModuleAdsFlashSecKillHolder(context, tuanClientFactory,
                        layoutInflater.inflate(R.layout.recycler_item_tuan_content_ads_flash_sec_kill, viewGroup, false));
            case VIEW_TUAN_BUSINESS:
                return new ModuleBusinessHolder(context, tuanClientFactory,
                        layoutInflater.inflate(R.layout.view_tuan_business, viewGroup, false));
            case VIEW_HOT_GROUP_TUAN:
                return new ModuleHotGroupTuanHolder(context, tuanClientFactory,
                        layoutInflater.inflate(R.layout.view_hot_group_tuan, viewGroup, false));
            case VIEW_REC_TUAN:
                return new ModuleRecTuanHolder(context, layoutInflater.inflate(R.layout.view_recommend_tuan,
                        viewGroup, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int viewType = getItemViewType(i);
        // Read once before the switch. The matching branch clears the flag after reloading, so
        // later rebinds, for example after refreshPagePause, do not reload again.
        boolean isReset = isResetList.get(viewType);
        switch (viewType) {
            case VIEW_SLIDE_BANNER:
                ModuleSlideBannerHolder moduleSlideBannerHolder = (ModuleSlideBannerHolder) viewHolder;
                // The pause state is pushed on every bind, because refreshPagePause reaches
                // holders only through notifyDataSetChanged.
                moduleSlideBannerHolder.refreshPagePause(isPagePause);

                // A new wrapper is set on each bind and reads this.listener at click time, so
                // setOnClickModuleListener can be called before or after binding.
                moduleSlideBannerHolder.setOnClickLinkListener(link -> {
                    if (listener != null) {
                        listener.onClickLink(link);
                    }
                });
                if (isReset) {
                    moduleSlideBannerHolder.resetLoad(tuanClientFactory);
                    isResetList.put(VIEW_SLIDE_BANNER, false);
                }
                break;
            case VIEW_TOP_NAV_ADS:
                ModuleNavAdsHolder moduleNavAdsHolder = (ModuleNavAdsHolder) viewHolder;
                moduleNavAdsHolder.setOnClickLinkListener(link -> {
                    if (listener != null) {
                        listener.onClickLink(link);
                    }
                });
                if (isReset) {
                    moduleNavAdsHolder.resetLoad(tuanClientFactory);
                    isResetList.put(VIEW_TOP_NAV_ADS, false);
                }
                break;
            case VIEW_TUAN_CATEGORY:
                ModuleCategoryHolder moduleCategoryHolder = (ModuleCategoryHolder) viewHolder;
                moduleCategoryHolder.setOnClickLinkListener(link -> {
                    if (listener != null) {
                        listener.onClickLink(link);
                    }
                });
                if (isReset) {
                    moduleCategoryHolder.resetLoad(tuanClientFactory);
                    isResetList.put(VIEW_TUAN_CATEGORY, false);
                }
                break;
            case VIEW_FLASH_SEC_KILL:
                ModuleAdsFlashSecKillHolder moduleAdsFlashSecKillHolder = (ModuleAdsFlashSecKillHolder) viewHolder;
                // The URL and pause state are set on every bind, before the optional text and
                // reset steps.
                moduleAdsFlashSecKillHolder.refreshMore(moduleUrl);
                moduleAdsFlashSecKillHolder.refreshPagePause(isPagePause);
                if (textSiteConfig != null) {
                    moduleAdsFlashSecKillHolder.refreshText(textSiteConfig);
                }
                moduleAdsFlashSecKillHolder.setOnClickLinkListener(link -> {
                    if (listener != null) {
                        listener.onClickLink(link);
                    }
                });
                if (isReset) {
                    moduleAdsFlashSecKillHolder.resetLoad(tuanClientFactory);
                    isResetList.put(VIEW_FLASH_SEC_KILL, false);
                }
                break;
            case VIEW_TUAN_BUSINESS:
                ModuleBusinessHolder moduleBusinessHolder = (ModuleBusinessHolder) viewHolder;
                moduleBusinessHolder.refreshMore(moduleUrl);
                if (textSiteConfig != null) {
                    moduleBusinessHolder.refreshText(textSiteConfig);
                }
                moduleBusinessHolder.setOnClickLinkListener(link -> {
                    if (listener != null) {
                        listener.onClickLink(link);
                    }
                });
                if (isReset) {
                    moduleBusinessHolder.resetLoad(tuanClientFactory);
                    isResetList.put(VIEW_TUAN_BUSINESS, false);
                }
                break;
            case VIEW_HOT_GROUP_TUAN:
                ModuleHotGroupTuanHolder moduleHotGroupTuanHolder = (ModuleHotGroupTuanHolder) viewHolder;
                moduleHotGroupTuanHolder.refreshMore(moduleUrl);
                if (textSiteConfig != null) {
                    moduleHotGroupTuanHolder.refreshText(textSiteConfig);
                }
                moduleHotGroupTuanHolder.setOnClickLinkListener(link -> {
                    if (listener != null) {
                        listener.onClickLink(link);
                    }
                });
                if (isReset) {
                    moduleHotGroupTuanHolder.resetLoad(tuanClientFactory);
                    isResetList.put(VIEW_HOT_GROUP_TUAN, false);
                }
                break;
            case VIEW_REC_TUAN:
                ModuleRecTuanHolder moduleRecTuanHolder = (ModuleRecTuanHolder) viewHolder;
                moduleRecTuanHolder.refreshMore(moduleUrl);
                // Sends the current flag and page; after a refresh the same first page is sent
                // again on each later rebind, because the list is not cleared in that case.
                moduleRecTuanHolder.load(isRefreshRecTuan, pageRecTuanCommodityList);
                if (!isRefreshRecTuan) {
                    // 下一页只追加一次，之后的重绑（暂停、恢复）不再重复追加
                    pageRecTuanCommodityList.clear();
                }
                if (textSiteConfig != null) {
                    moduleRecTuanHolder.refreshText(textSiteConfig);
                }
                moduleRecTuanHolder.setOnClickLinkListener(link -> {
                    if (listener != null) {
                        listener.onClickLink(link);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so all seven module rows exist whatever data has been loaded.
        return 7;
    }

    @ViewType
    @Override
    public int getItemViewType(int position) {
        // Position 2 falls to the default, which returns VIEW_TUAN_CATEGORY (2), so every position
        // maps to the constant equal to it and each type occurs once.
        switch (position) {
            case 0:
                return VIEW_SLIDE_BANNER;
            case 1:
                return VIEW_TOP_NAV_ADS;
            case 3:
                return VIEW_FLASH_SEC_KILL;
            case 4:
                return VIEW_TUAN_BUSINESS;
            case 5:
                return VIEW_HOT_GROUP_TUAN;
            case 6:
                return VIEW_REC_TUAN;
            default:
                return VIEW_TUAN_CATEGORY;
        }
    }

    public void setOnClickModuleListener(OnClickLinkListener listener) {
        this.listener = listener;
    }


    /**
     * Lint-only constraint limiting getItemViewType's return to the seven constants; source
     * retention keeps it out of the compiled class.
     */
    @IntDef({
            VIEW_SLIDE_BANNER,
            VIEW_TOP_NAV_ADS,
            VIEW_TUAN_CATEGORY,
            VIEW_FLASH_SEC_KILL,
            VIEW_TUAN_BUSINESS,
            VIEW_HOT_GROUP_TUAN,
            VIEW_REC_TUAN
    })
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    private @interface ViewType {

    }

    /**
     * Redraws all seven rows so every module that takes the URL receives it on rebind.
     */
    public void refreshModuleUrl(String url) {
        moduleUrl = url;
        this.notifyDataSetChanged();
    }

    public void refreshPagePause(boolean isPause) {
        // An unchanged value returns early, sparing a redraw of every module.
        if(isPause == isPagePause) {
            return;
        }
        isPagePause = isPause;
        this.notifyDataSetChanged();
    }

    /**
     * The old page is always cleared and the adapter redrawn, even for null or empty input, so the
     * recommended module is rebound with an empty list. For example, load(false, page2) makes the
     * next bind pass page2 once, after which the list is emptied.
     */
    public void load(boolean isRefresh, List<TuanCommodityItemResp> newTuanCommodityList) {
        isRefreshRecTuan = isRefresh;
        pageRecTuanCommodityList.clear();
        if(newTuanCommodityList == null || newTuanCommodityList.isEmpty()) {
            this.notifyDataSetChanged();
            return;
        }
        pageRecTuanCommodityList.addAll(newTuanCommodityList);
        this.notifyDataSetChanged();
    }

    /**
     * Marks six modules for reload and replaces the factory from the current cookie string before
     * requesting the redraw, so the binds that follow pass the new factory to each marked module's
     * resetLoad.
     */
    public void resetLoad() {
        isResetList.put(VIEW_SLIDE_BANNER, true);
        isResetList.put(VIEW_TOP_NAV_ADS, true);
        isResetList.put(VIEW_TUAN_CATEGORY, true);
        isResetList.put(VIEW_FLASH_SEC_KILL, true);
        isResetList.put(VIEW_TUAN_BUSINESS, true);
        isResetList.put(VIEW_HOT_GROUP_TUAN, true);

        tuanClientFactory = new TuanHomeClientFactory(CookieUtils.getRealmCookieStr(context));
        this.notifyDataSetChanged();
    }
}

/*
 * Builds the mall home page from six fixed sections, each with its own holder type: top
 * navigation, selection activity, flash sale, seckill, recommended businesses and commodity
 * ranking. Position maps one-to-one to view type, so the item count is a constant 6 and no data
 * list is kept. The constructor creates one MallHomeClientFactory from the realm cookie and parses
 * the multi-language JSON into a TextSiteConfigResp; the factory goes to every holder on create
 * and the texts to every holder on bind. The pause flag from refreshPagePause drives the top nav
 * and flash sale holders, and the URL from refreshModuleUrl is passed to refreshMore of three
 * sections. All holder clicks end at one OnClickMallModuleListener.
 */
package com.taldevio.uikit.ui.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.mall.holder.ModuleFlashSaleHolder;
import com.taldevio.uikit.ui.mall.holder.ModuleOptActivityHolder;
import com.taldevio.uikit.ui.mall.holder.ModuleRankCommodityHolder;
import com.taldevio.uikit.ui.mall.holder.ModuleRecBusinessHolder;
import com.taldevio.uikit.ui.mall.holder.ModuleSecKillHolder;
import com.taldevio.uikit.ui.mall.holder.ModuleTopNavHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MallModuleContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids, each equal to its position plus one (position 0 gives 1, position 5 gives 6).
     */
    private static final int VIEW_TOP_NAV = 1;
    private static final int VIEW_OPTIMIZATION_ACTIVITY = 2;
    private static final int VIEW_FLASH_SALE = 3;
    private static final int VIEW_SEC_KILL = 4;
    private static final int VIEW_REC_BUSINESS = 5;
    private static final int VIEW_REC_COMMODITY_RANK = 6;
    /**
     * Application context used for inflation and for holders that take a Context; the Activity is
     * passed only to the top nav holder.
     */
    private Context context;
    private Activity activity;
    /**
     * One factory shared by all six holders.
     */
    private MallHomeClientFactory mallHomeClientFactory;
    private OnClickMallModuleListener listener;
    /**
     * Localized texts; null when parsing yields nothing, in which case every refreshText call in
     * onBindViewHolder is skipped.
     */
    private TextSiteConfigResp textSiteConfig;
    /**
     * Starts false, so the first bind of the top nav starts rolling.
     */
    private boolean isPagePause = false;
    /**
     * Empty until refreshModuleUrl is called.
     */
    private String moduleUrl = "";

    public MallModuleContentAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // The factory receives the cookie string as it is when the adapter is constructed.
        this.mallHomeClientFactory = new MallHomeClientFactory(CookieUtils.getRealmCookieStr(context));

        String text = MultiLanguageUtils.getMultiLanguageJson(context.getApplicationContext());
        // Gson returns null for null or empty JSON, which the next line turns into a null config.
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(text, MultiLanguageTextResp.class);
        textSiteConfig = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates its own layout; only the top nav holder gets the Activity, while the
        // selection activity holder gets no context at all.
        switch (viewType) {
            case VIEW_TOP_NAV:
                return new ModuleTopNavHolder(activity, mallHomeClientFactory, LayoutInflater.from(this.context).inflate(R.layout.recycler_item_mall_top_nav, parent, false));

            case VIEW_OPTIMIZATION_ACTIVITY:
                return new ModuleOptActivityHolder(mallHomeClientFactory, LayoutInflater.from(this.context).inflate(R.layout.recycler_item_mall_opt_activity, parent, false));

            case VIEW_FLASH_SALE:
                return new ModuleFlashSaleHolder(this.context, mallHomeClientFactory, LayoutInflater.from(this.context).inflate(R.layout.recycler_item_mall_flash_sales, parent, false));

            case VIEW_SEC_KILL:
                return new ModuleSecKillHolder(this.context, mallHomeClientFactory, LayoutInflater.from(this.context).inflate(R.layout.recycler_item_mall_sec_kill, parent, false));

            case VIEW_REC_BUSINESS:
                return new ModuleRecBusinessHolder(this.context, mallHomeClientFactory, LayoutInflater.from(this.context).inflate(R.layout.layout_mall_rec_business, parent, false));

            case VIEW_REC_COMMODITY_RANK:
                return new ModuleRankCommodityHolder(this.context, mallHomeClientFactory, LayoutInflater.from(this.context).inflate(R.layout.recycler_item_mall_commodity_rank_list, parent, false));

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rebinding reapplies text, pause state, URL and listeners, so a notifyItemChanged on a
        // position pushes the adapter's current state into that section.
        switch (getItemViewType(position)) {
            case VIEW_TOP_NAV:
                ModuleTopNavHolder moduleTopNavHolder = (ModuleTopNavHolder) holder;
                // topNav滚动
                if (isPagePause) {
                    // Rolling stops while paused and restarts on the next bind after resume;
                    // refreshPagePause triggers that bind for position 0.
                    moduleTopNavHolder.mNewsLayout.stopRoll();
                } else {
                    moduleTopNavHolder.mNewsLayout.startRoll();
                }
                if (textSiteConfig != null) {
                    moduleTopNavHolder.refreshText(textSiteConfig);
                }
                // A new listener replaces the holder's previous one on every bind; both callbacks
                // forward only when an outer listener is set.
                moduleTopNavHolder.setOnClickViewListener(new ModuleTopNavHolder.OnClickTopNavListener() {
                    @Override
                    public void onClickMoreCategory() {
                        if (listener != null) {
                            listener.onClickCategoryMore();
                        }
                    }

                    @Override
                    public void onClickLink(String url) {
                        if (listener != null) {
                            listener.onClickLink(url);
                        }
                    }
                });
                break;
            case VIEW_OPTIMIZATION_ACTIVITY:
                ModuleOptActivityHolder moduleOptActivityHolder = (ModuleOptActivityHolder) holder;
                if (textSiteConfig != null) {
                    // This section receives a single text from the config rather than the whole
                    // object.
                    moduleOptActivityHolder.refreshText(textSiteConfig.getTextSelectionActivity());
                }
                moduleOptActivityHolder.setOnClickLinkListener(url -> {
                    if (listener != null) {
                        listener.onClickLink(url);
                    }
                });
                break;
            case VIEW_FLASH_SALE:
                ModuleFlashSaleHolder moduleFlashSaleHolder = (ModuleFlashSaleHolder) holder;
                // The flash sale section reads both the URL and the pause flag, which is why
                // refreshPagePause also notifies position 2.
                moduleFlashSaleHolder.refreshMore(moduleUrl);
                moduleFlashSaleHolder.refreshPagePause(isPagePause);
                if (textSiteConfig != null) {
                    moduleFlashSaleHolder.refreshText(textSiteConfig);
                }
                moduleFlashSaleHolder.setOnClickLinkListener(url -> {
                    if (listener != null) {
                        listener.onClickLink(url);
                    }
                });
                break;
            case VIEW_SEC_KILL:
                ModuleSecKillHolder moduleSecKillHolder = (ModuleSecKillHolder) holder;
                moduleSecKillHolder.refreshMore(moduleUrl);
                if (textSiteConfig != null) {
                    moduleSecKillHolder.refreshText(textSiteConfig);
                }
                moduleSecKillHolder.setOnClickLinkListener(url -> {
                    if (listener != null) {
                        listener.onClickLink(url);
                    }
                });
                break;
            case VIEW_REC_BUSINESS:
                ModuleRecBusinessHolder moduleRecBusinessHolder = (ModuleRecBusinessHolder) holder;
                moduleRecBusinessHolder.refreshMore(moduleUrl);
                if (textSiteConfig != null) {
                    moduleRecBusinessHolder.refreshText(textSiteConfig);
                }
                moduleRecBusinessHolder.setOnClickLinkListener(url -> {
                    if (listener != null) {
                        listener.onClickLink(url);
                    }
                });
                break;
            case VIEW_REC_COMMODITY_RANK:
                ModuleRankCommodityHolder moduleRankCommodityHolder = (ModuleRankCommodityHolder) holder;
                if (textSiteConfig != null) {
                    moduleRankCommodityHolder.refreshText(textSiteConfig);
                }
                // The rank holder uses its own click setter, but the URL still reaches the same
                // onClickLink.
                moduleRankCommodityHolder.setOnClickRankListener(url -> {
                    if (listener != null) {
                        listener.onClickLink(url);
                    }
                });
                break;
            default:
                break;
        }
    }

    @ViewType
    @Override
    public int getItemViewType(int position) {
        // Fixed mapping: for example position 3 returns VIEW_SEC_KILL (4). Positions past 5 fall
        // back to the base implementation, though getItemCount never produces them.
        if (0 == position) {
            return VIEW_TOP_NAV;
        } else if (1 == position) {
            return VIEW_OPTIMIZATION_ACTIVITY;
        } else if (2 == position) {
            return VIEW_FLASH_SALE;
        } else if (3 == position) {
            return VIEW_SEC_KILL;
        } else if (4 == position) {
            return VIEW_REC_BUSINESS; //热门品牌
        } else if (5 == position) {
            return VIEW_REC_COMMODITY_RANK; //热销商品榜
        }
        return super.getItemViewType(position);
    }

    public void setOnClickMallModuleListener(OnClickMallModuleListener listener) {
        this.listener = listener;
    }

    /**
     * Every section is rebound, although only the flash sale, seckill and business sections read
     * the URL.
     */
    public void refreshModuleUrl(String url) {
        this.moduleUrl = url;
        notifyDataSetChanged();
    }

    /**
     * A repeated value returns early without redraws; a change rebinds only position 0 and
     * position 2, the two sections that read isPagePause.
     */
    public void refreshPagePause(boolean isPause) {
        if (isPause == isPagePause) {
            return;
        }

        isPagePause = isPause;
        notifyItemChanged(0);
        notifyItemChanged(2);
    }

    /**
     * Source-only constraint that lets lint check getItemViewType returns one of the six ids.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @IntDef({VIEW_TOP_NAV, VIEW_OPTIMIZATION_ACTIVITY, VIEW_FLASH_SALE, VIEW_SEC_KILL, VIEW_REC_BUSINESS, VIEW_REC_COMMODITY_RANK})
    private @interface ViewType {
    }

    @Override
    public int getItemCount() {
        // Constant because sections are positional; adding one needs a new id, a case in both
        // switches, a branch in getItemViewType and a larger count.
        return 6;
    }

    /**
     * Adds the more-categories callback to the link callback inherited from OnClickLinkListener;
     * only the top nav section invokes it.
     */
    public interface OnClickMallModuleListener extends OnClickLinkListener {

        //点击更多商品分类
        void onClickCategoryMore();
    }
}

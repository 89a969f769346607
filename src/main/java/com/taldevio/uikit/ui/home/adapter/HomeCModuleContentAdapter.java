/*
 * Drives the home page list, with one row per module entry and one holder class per view type.
 * Each holder loads its own content through the HNClientFactory and HomeCClientFactory built from
 * the realm cookie string. Rows follow the ascending keys of moduleContentMap, read by index. Load
 * state is kept per view type in two SparseBooleanArrays: a type gets a full bind on its first
 * bind after a holder is created, and again only after refreshText, pageReload, refreshCurrentCity
 * or refreshPagePause flag it, while other rebinds such as scrolling back do nothing. refreshText
 * and pageReload also rebuild both client factories before asking the list to rebind.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.model.HomeCModuleInfo;
import com.taldevio.uikit.ui.home.holder.HomeCActivityHolder;
import com.taldevio.uikit.ui.home.holder.HomeCBusinessChannelHolder;
import com.taldevio.uikit.ui.home.holder.HomeCCountInfoHolder;
import com.taldevio.uikit.ui.home.holder.HomeCDatingHolder;
import com.taldevio.uikit.ui.home.holder.HomeCFlashSaleHolder;
import com.taldevio.uikit.ui.home.holder.HomeCHotTopicsHolder;
import com.taldevio.uikit.ui.home.holder.HomeCHouseHolder;
import com.taldevio.uikit.ui.home.holder.HomeCLiveHolder;
import com.taldevio.uikit.ui.home.holder.HomeCModuleNavHolder;
import com.taldevio.uikit.ui.home.holder.HomeCPostHolder;
import com.taldevio.uikit.ui.home.holder.HomeCRecTopHolder;
import com.taldevio.uikit.ui.home.holder.HomeCRecruitHolder;
import com.taldevio.uikit.ui.home.holder.HomeCRenovationHolder;
import com.taldevio.uikit.ui.home.holder.HomeCResoldHolder;
import com.taldevio.uikit.ui.home.holder.HomeCSlideBannerHolder;

import io.realm.Realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页内容模块的适配器
 */

public class HomeCModuleContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Prefix for the bind log line.
     */
    private final String TAG = HomeCModuleContentAdapter.class.getSimpleName();
    /**
     * Needed to read the cookie string; all inflation and most holders use the application context
     * taken from it, and only the top-news holder receives the activity itself.
     */
    private Activity activity;
    private Context context;
    private Realm realm;
    /**
     * Forwarded to the banner and top-news holders on their next full bind; it changes only
     * through refreshPagePause.
     */
    private boolean isPagePause = false;
    /**
     * Forwarded to the banner holder on its next full bind; refreshCurrentCity compares against it
     * to skip a repeated city.
     */
    private String currentCity = "";
    /**
     * Replaced by refreshText and pageReload with a fresh cookie string; holders created earlier
     * get the new instance only through resetLoad during a reload bind.
     */
    private HNClientFactory clientFactory;
    private HomeCClientFactory homeCClientFactory;
    /**
     * May be null when the stored multi-language JSON yields no object; each bind path checks for
     * null before pushing it, but holder constructors receive it as it is.
     */
    private TextSiteConfigResp textSiteConfig;

    /**
     * 内容集合
     */
    private SparseArray<HomeCModuleInfo> moduleContentMap = new SparseArray<>();
    /**
     * True once a view type has had its full bind. It is set false when a holder of that type is
     * created, and for the banner by refreshPagePause and refreshCurrentCity. Missing keys read as
     * false, so a type not yet seen always gets a full bind.
     */
    private SparseBooleanArray isFinishLoadList = new SparseBooleanArray();
    /**
     * True when an already bound type must reload its data. Keys appear only after a type's first
     * full bind, so refreshText and pageReload flag only those types. Missing keys read as false.
     */
    private SparseBooleanArray isReloadList = new SparseBooleanArray();

    /**
     * view type
     */
    public static final int VIEW_SLIDE_BANNER = 1;
    public static final int VIEW_MODULE_NAV = 2;
    public static final int VIEW_REC_TOP_NEWS = 3;
    public static final int VIEW_FLASH_SALE = 4;
    public static final int VIEW_COUNT_INFO = 5;
    public static final int VIEW_HOT_TOPICS = 6;
    public static final int VIEW_DATING = 7;
    public static final int VIEW_LIVE = 8;
    public static final int VIEW_ACTIVITIES = 9;
    public static final int VIEW_BUSINESS_CHANNELS = 10;
    public static final int VIEW_POST = 11;
    public static final int VIEW_RECRUIT = 12;
    public static final int VIEW_HOUSE = 13;
    public static final int VIEW_RENOVATION = 14;
    public static final int VIEW_RESOLD = 15;

    /**
     * Source-only IntDef so lint flags ints other than VIEW_SLIDE_BANNER through VIEW_RESOLD where
     * this annotation is used; these are the values getItemViewType reads from each module entry.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @IntDef({VIEW_SLIDE_BANNER, VIEW_MODULE_NAV, VIEW_REC_TOP_NEWS, VIEW_FLASH_SALE, VIEW_COUNT_INFO, VIEW_HOT_TOPICS,
            VIEW_DATING, VIEW_LIVE, VIEW_ACTIVITIES, VIEW_BUSINESS_CHANNELS, VIEW_POST, VIEW_RECRUIT, VIEW_HOUSE,
            VIEW_RENOVATION, VIEW_RESOLD})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ViewType {
    }


    /**
     * Copies every key/value pair of contentList into the adapter's own map, so later adds or
     * removes on contentList do not reach the list, though the entries themselves are shared. Both
     * client factories are built from one cookie string, and the site text config comes from the
     * multi-language JSON parsed with Gson.
     */
    public HomeCModuleContentAdapter(Activity activity, Realm realm, SparseArray<HomeCModuleInfo> contentList) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.realm = realm;

        moduleContentMap.clear();
        for (int i = 0; i < contentList.size(); i++) {
            moduleContentMap.put(contentList.keyAt(i), contentList.valueAt(i));
        }

        String realmCookieStr = CookieUtils.getRealmCookieStr(activity);
        this.clientFactory = new HNClientFactory(realmCookieStr);
        this.homeCClientFactory = new HomeCClientFactory(realmCookieStr);

        String nameStr = MultiLanguageUtils.getMultiLanguageJson(activity.getApplicationContext());
        MultiLanguageTextResp textResp = new Gson().fromJson(nameStr, MultiLanguageTextResp.class);
        // Gson returns null for null or empty JSON, which leaves textSiteConfig null here.
        textSiteConfig = textResp == null ? null : textResp.getSiteConfig();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @ViewType int viewType) {
        // A newly created holder has loaded nothing yet, so its type is marked unfinished to force
        // the full path on the next onBindViewHolder.
        isFinishLoadList.put(viewType, false);

        // Each case inflates the type's own layout with the application context and hands the
        // holder the click listener set at that moment. Module nav and count info get both
        // factories, renovation gets neither, and the rest get only HomeCClientFactory.
        switch (viewType) {
            case VIEW_SLIDE_BANNER:
                return new HomeCSlideBannerHolder(context, homeCClientFactory, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_slide_banner, parent, false));
            case VIEW_MODULE_NAV:
                return new HomeCModuleNavHolder(context, clientFactory, homeCClientFactory, realm, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_module_nav, parent, false));
            case VIEW_REC_TOP_NEWS:
                return new HomeCRecTopHolder(activity, homeCClientFactory, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_top_news, parent, false));
            case VIEW_FLASH_SALE:
                return new HomeCFlashSaleHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_flash_sale, parent, false));
            case VIEW_COUNT_INFO:
                return new HomeCCountInfoHolder(context, clientFactory, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_count_info, parent, false));
            case VIEW_HOT_TOPICS:
                return new HomeCHotTopicsHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_hot_topics, parent, false));
            case VIEW_DATING:
                return new HomeCDatingHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_dating, parent, false));
            case VIEW_LIVE:
                return new HomeCLiveHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_live, parent, false));
            case VIEW_ACTIVITIES:
                return new HomeCActivityHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_activities, parent, false));
            case VIEW_BUSINESS_CHANNELS:
                return new HomeCBusinessChannelHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_business_channels, parent, false));
            case VIEW_POST:
                return new HomeCPostHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_post, parent, false));
            case VIEW_RECRUIT:
                return new HomeCRecruitHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_recruit, parent, false));
            case VIEW_HOUSE:
                return new HomeCHouseHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_house, parent, false));
            case VIEW_RENOVATION:
                return new HomeCRenovationHolder(context, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_renovation, parent, false));
            case VIEW_RESOLD:
                return new HomeCResoldHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_resold, parent, false));
        }

        // Any view type outside the listed constants falls back to a resold holder and layout.
        return new HomeCResoldHolder(context, homeCClientFactory, textSiteConfig, clickListener, LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_content_resold, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position is an index into moduleContentMap, not a key, matching getItemViewType.
        @ViewType int viewType = getItemViewType(position);
        HomeCModuleInfo homeCModule = moduleContentMap.valueAt(position);
        boolean isFinishLoaded = isFinishLoadList.get(viewType);
        boolean isReloading = isReloadList.get(viewType);

        // Example: a banner bound once has finished=true and reload=false, so scrolling it back
        // into view skips everything. After pageReload sets reload=true, the next bind calls
        // resetLoad and forwards the pause state and city again.
        if (isReloading || !isFinishLoaded) {
            Logger.i(TAG + ", onBindViewHolder position=" + position);

            switch (viewType) {
                case VIEW_SLIDE_BANNER:
                    HomeCSlideBannerHolder slideBannerHolder = (HomeCSlideBannerHolder) holder;
                    // resetLoad runs only on a reload; on a first bind only the pause state and
                    // city are forwarded.
                    if (isReloading){
                        slideBannerHolder.resetLoad(homeCClientFactory);
                    }
                    slideBannerHolder.refreshPagePause(isPagePause);
                    slideBannerHolder.refreshCurrentCity(currentCity);
                    break;
                case VIEW_MODULE_NAV:
                    HomeCModuleNavHolder moduleNavHolder = (HomeCModuleNavHolder) holder;
                    if (isReloading){
                        moduleNavHolder.resetLoad(clientFactory, homeCClientFactory, realm);
                    }
                    break;
                case VIEW_REC_TOP_NEWS:
                    HomeCRecTopHolder recTopHolder = (HomeCRecTopHolder) holder;
                    if (isReloading){
                        recTopHolder.resetLoad(homeCClientFactory);
                    }
                    recTopHolder.refreshPagePause(isPagePause);
                    break;
                case VIEW_FLASH_SALE:
                    HomeCFlashSaleHolder flashSaleHolder = (HomeCFlashSaleHolder) holder;
                    // Unlike most types, flash sale and hot topics call resetLoad on every full
                    // bind, passing whether the entry has a FuncResp, and show or hide the section
                    // by the same test. The more-link URL is set only when FuncResp is present.
                    flashSaleHolder.resetLoad(homeCClientFactory, homeCModule.getFuncResp() != null);
                    flashSaleHolder.showFlashSale(homeCModule.getFuncResp() != null);
                    if (homeCModule.getFuncResp() != null) {
                        flashSaleHolder.refreshMore(homeCModule.getFuncResp().getUrl());
                    }
                    break;
                case VIEW_COUNT_INFO:
                    HomeCCountInfoHolder countInfoHolder = (HomeCCountInfoHolder) holder;
                    // Count info pushes text and calls resetLoad on every full bind, whether or
                    // not it is a reload.
                    if (textSiteConfig != null) {
                        countInfoHolder.refreshText(textSiteConfig);
                    }
                    countInfoHolder.resetLoad(clientFactory, homeCClientFactory);
                    break;
                case VIEW_HOT_TOPICS:
                    HomeCHotTopicsHolder hotTopicsHolder = (HomeCHotTopicsHolder) holder;
                    if (textSiteConfig != null) {
                        hotTopicsHolder.refreshText(textSiteConfig);
                    }
                    hotTopicsHolder.resetLoad(homeCClientFactory, homeCModule.getFuncResp() != null);
                    hotTopicsHolder.showTopic(homeCModule.getFuncResp() != null);
                    if (homeCModule.getFuncResp() != null) {
                        hotTopicsHolder.refreshMore(homeCModule.getFuncResp().getUrl());
                    }
                    break;
                // For dating, live, activities, post, recruit, house and resold, text and data
                // reload only on a reload bind. The more-link URL is refreshed on every full bind
                // whose entry has a FuncResp.
                case VIEW_DATING:
                    HomeCDatingHolder datingHolder = (HomeCDatingHolder) holder;
                    if (isReloading){
                        if (textSiteConfig != null) {
                            datingHolder.refreshText(textSiteConfig);
                        }
                        datingHolder.resetLoad(homeCClientFactory);
                    }
                    if (homeCModule.getFuncResp() != null) {
                        datingHolder.refreshMore(homeCModule.getFuncResp().getUrl());
                    }
                    break;
                case VIEW_LIVE:
                    HomeCLiveHolder liveHolder = (HomeCLiveHolder) holder;
                    if (isReloading){
                        if (textSiteConfig != null) {
                            liveHolder.refreshText(textSiteConfig);
                        }
                        liveHolder.resetLoad(homeCClientFactory);
                    }
                    if (homeCModule.getFuncResp() != null) {
                        liveHolder.refreshMore(homeCModule.getFuncResp().getUrl());
                    }
                    break;
                case VIEW_ACTIVITIES:
                    HomeCActivityHolder activityHolder = (HomeCActivityHolder) holder;
                    if (isReloading){
                        if (textSiteConfig != null) {
                            activityHolder.refreshText(textSiteConfig);
                        }
                        activityHolder.resetLoad(homeCClientFactory);
                    }
                    if (homeCModule.getFuncResp() != null) {
                        activityHolder.refreshMore(homeCModule.getFuncResp().getUrl());
                    }
                    break;
                case VIEW_BUSINESS_CHANNELS:
                    HomeCBusinessChannelHolder businessChannelHolder = (HomeCBusinessChannelHolder) holder;
                    if (isReloading) {
                        if (textSiteConfig != null) {
                            businessChannelHolder.refreshText(textSiteConfig);
                        }
                        businessChannelHolder.resetLoad(homeCClientFactory);
                    }
                    break;
                case VIEW_POST:
                    HomeCPostHolder postHolder = (HomeCPostHolder) holder;
                    if (isReloading) {
                        if (textSiteConfig != null) {
                            postHolder.refreshText(textSiteConfig);
                        }
                        postHolder.resetLoad(homeCClientFactory);
                    }
                    if (homeCModule.getFuncResp() != null) {
                        postHolder.refreshMore(homeCModule.getFuncResp().getUrl());
                    }
                    break;
                case VIEW_RECRUIT:
                    HomeCRecruitHolder recruitHolder = (HomeCRecruitHolder) holder;
                    if (isReloading) {
                        if (textSiteConfig != null) {
                            recruitHolder.refreshText(textSiteConfig);
                        }
                        recruitHolder.resetLoad(homeCClientFactory);
                    }
                    if (homeCModule.getFuncResp() != null) {
                        recruitHolder.refreshMore(homeCModule.getFuncResp().getUrl());
                    }
                    break;
                case VIEW_HOUSE:
                    HomeCHouseHolder houseHolder = (HomeCHouseHolder) holder;
                    if (isReloading) {
                        if (textSiteConfig != null) {
                            houseHolder.refreshText(textSiteConfig);
                        }
                        houseHolder.resetLoad(homeCClientFactory);
                    }
                    if (homeCModule.getFuncResp() != null) {
                        houseHolder.refreshMore(homeCModule.getFuncResp().getUrl());
                    }
                    break;
                // Renovation needs nothing here, but it is still marked finished below.
                case VIEW_RENOVATION:
                    break;
                case VIEW_RESOLD:
                    HomeCResoldHolder resoldHolder = (HomeCResoldHolder) holder;
                    if (isReloading) {
                        if (textSiteConfig != null) {
                            resoldHolder.refreshText(textSiteConfig);
                        }
                        resoldHolder.resetLoad(homeCClientFactory);
                    }
                    if (homeCModule.getFuncResp() != null) {
                        resoldHolder.refreshMore(homeCModule.getFuncResp().getUrl());
                    }
                    break;
            }

            // Flags are keyed by view type, not position, so all rows of one type share a single
            // pair.
            isReloadList.put(viewType, false);
            isFinishLoadList.put(viewType, true);
        }
    }

    @Override
    public int getItemCount() {
        return moduleContentMap.size();
    }

    @Override
    public @ViewType
    int getItemViewType(int position) {
        // Reads the type stored on the entry at this index; values outside the constants reach the
        // fallback in onCreateViewHolder.
        return moduleContentMap.valueAt(position).getViewType();
    }

    /**
     * 刷新文字
     */
    public void refreshText(TextSiteConfigResp textSiteConfigResp) {
        // Only types that have completed a bind have keys here, so only those are flagged for
        // reload.
        for (int i = 0; i < isReloadList.size(); i++) {
            int key = isReloadList.keyAt(i);
            isReloadList.put(key, true);
        }

        // The new config and factories take effect through the reload path of onBindViewHolder,
        // which notifyDataSetChanged triggers for every row.
        this.textSiteConfig = textSiteConfigResp;
        String realmCookieStr = CookieUtils.getRealmCookieStr(activity);
        this.clientFactory = new HNClientFactory(realmCookieStr);
        this.homeCClientFactory = new HomeCClientFactory(realmCookieStr);
        notifyDataSetChanged();
    }

    /**
     * 更新页面暂停状态并刷新轮播图
     */
    public void refreshPagePause(boolean isPagePause) {
        // An unchanged value returns early, so no rebind happens.
        if (isPagePause == this.isPagePause) return;

        this.isPagePause = isPagePause;
        isFinishLoadList.put(VIEW_SLIDE_BANNER, false);
        // VIEW_SLIDE_BANNER - 1 is 0, so this rebinds position 0, which reaches the banner only
        // when the banner is the first entry.
        notifyItemChanged(VIEW_SLIDE_BANNER - 1);
    }

    /**
     * 根据定位到的城市刷新视图
     */
    public void refreshCurrentCity(String currentCity) {
        // An equal city returns early with no reload.
        if (this.currentCity.equals(currentCity)) {
            return;
        }

        this.currentCity = currentCity;
        // The banner is marked unfinished as well as reloading. This makes its next bind take the
        // full path and forward the new city even when the banner has no reload flag yet.
        isFinishLoadList.put(VIEW_SLIDE_BANNER, false);
        pageReload();
    }

    /**
     * Flags every already bound type for reload, rebuilds both factories from the current cookie
     * string and rebinds all rows. refreshCurrentCity goes through here, and it may also be called
     * on its own.
     */
    public void pageReload() {
        for (int i = 0; i < isReloadList.size(); i++) {
            int key = isReloadList.keyAt(i);
            isReloadList.put(key, true);
        }

        String realmCookieStr = CookieUtils.getRealmCookieStr(activity);
        this.clientFactory = new HNClientFactory(realmCookieStr);
        this.homeCClientFactory = new HomeCClientFactory(realmCookieStr);
        notifyDataSetChanged();
    }

    /**
     * Read when holders are created, so a listener set after a holder exists does not reach that
     * holder; set it before the list first lays out.
     */
    private OnClickHomeCItemListener clickListener;

    public void setOnClickHomeCListener(OnClickHomeCItemListener onClickItemListener) {
        clickListener = onClickItemListener;
    }

    /**
     * One callback object handed to every holder; it adds nav-icon, search, city and scan
     * callbacks to those of OnClickLinkListener.
     */
    public interface OnClickHomeCItemListener extends OnClickLinkListener {
        /**
         * 点击首页-模块导航图标的回调
         */
        void onClickNavModule(@NonNull FuncResp moduleInfo);

        void onClickSearch();

        void onClickSiteCity();

        void onClickScan();

    }
}

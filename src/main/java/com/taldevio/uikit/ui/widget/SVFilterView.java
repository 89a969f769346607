/*
 * Horizontal list of nine video filters that reports a tapped filter through EventBus rather than
 * through a listener. The constructor builds the list first, then the RecyclerView and adapter
 * that receive it, and last calls refreshText. refreshText replaces the names taken from string
 * resources with texts from a multilingual JSON when one can be parsed, then hands the list to the
 * adapter again. Filters are told apart by their alias, and the alias constants are how
 * refreshText matches site-config texts to filters.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.event.EventOnSelectFilter;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.VideoFilter;
import com.taldevio.uikit.ui.dynamic.dialog.FilterAdapter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SVFilterView extends LinearLayout {

    private final Context mContext;

    private RecyclerView filterRecycler;

    private FilterAdapter mFilterAdapter;

    private final List<VideoFilter> mFilterList = new ArrayList<>();

    /**
     * 初始原画
     */
    private static final String FILTER_ALIAS_ORIGINAL = "";
    /**
     * 初始赤黄
     */
    private final String FILTER_ALIAS_CHIHUANG = "chihuang";
    /**
     * 初始粉桃
     */
    private final String FILTER_ALIAS_FENTAO = "fentao";
    /**
     * 初始海蓝
     */
    private final String FILTER_ALIAS_HAILAN = "hailan";
    /**
     * 初始红润
     */
    private final String FILTER_ALIAS_HONGRUN = "hongrun";
    /**
     * 初始灰白
     */
    private final String FILTER_ALIAS_HUIBAI = "huibai";
    /**
     * 初始经典
     */
    private final String FILTER_ALIAS_JINGDIAN = "jingdian";
    /**
     * 初始麦茶
     */
    private final String FILTER_ALIAS_MAICHA = "maicha";
    /**
     * 初始浓烈
     */
    private final String FILTER_ALIAS_NONGLIE = "nonglie";

    private String mSelectFilterAlias = "";


    public SVFilterView(Context context) {
        this(context, null);
    }

    public SVFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Order matters: initView passes mFilterList to the adapter, so the list must be filled
        // first, and refreshText calls refresh on the adapter that initView creates.
        initData();
        initView();

        refreshText();
    }

    public void setFilterName(String s) {
        mSelectFilterAlias = s;
    }

    /**
     * Changes only the list's visibility; the outer layout keeps its own.
     */
    public void setVisible(int visibility) {
        filterRecycler.setVisibility(visibility);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_fragment_filter, this);
        filterRecycler = view.findViewById(R.id.recycler_filter);
        filterRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Both divider paints use the transparent colour, with stroke widths of 20dp for dividers
        // and 32dp for edges, and showLastDivider asks for a divider after the last item as well.
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 20));
        dividerPaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStrokeWidth(DensityUtil.dip2px(mContext, 32));
        edgePaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        VerticalDividerItemDecoration dividerDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(dividerPaint)
                .edgePaint(edgePaint)
                .showLastDivider(true)
                .build();
        filterRecycler.addItemDecoration(dividerDecoration);
        mFilterAdapter = new FilterAdapter(mContext);
        filterRecycler.setAdapter(mFilterAdapter);
        mFilterAdapter.refresh(mFilterList);
        // A tap only posts an event carrying the filter's alias; this view changes neither
        // mSelectFilterAlias nor the list here, so subscribers decide what happens.
        mFilterAdapter.setListener((view1, position, data) -> {
            EventBus.getDefault().post(new EventOnSelectFilter(data.getFilterAlias()));
        });
    }

    private void initData() {
        // Display names start from string resources and may be replaced later by refreshText; only
        // the original filter is created with true as its last argument.
        VideoFilter filterOriginal = new VideoFilter(FILTER_ALIAS_ORIGINAL, mContext.getString(R.string.img_original), R.drawable.img_filter_original, true);
        VideoFilter filterChiHuang = new VideoFilter(FILTER_ALIAS_CHIHUANG, mContext.getString(R.string.img_chihuang), R.drawable.img_filter_qiangwei, false);
        VideoFilter filterFentao = new VideoFilter(FILTER_ALIAS_FENTAO, mContext.getString(R.string.img_fentao), R.drawable.img_filter_guowang, false);
        VideoFilter filterHailan = new VideoFilter(FILTER_ALIAS_HAILAN, mContext.getString(R.string.img_hailan), R.drawable.img_filter_kekou, false);
        VideoFilter filterHongRun = new VideoFilter(FILTER_ALIAS_HONGRUN, mContext.getString(R.string.img_hongrun), R.drawable.img_filter_qingxin, false);
        VideoFilter filterHuiBai = new VideoFilter(FILTER_ALIAS_HUIBAI, mContext.getString(R.string.img_huibai), R.drawable.img_filter_qingxin, false);
        VideoFilter filterJingdian = new VideoFilter(FILTER_ALIAS_JINGDIAN, mContext.getString(R.string.img_jingdian), R.drawable.img_filter_qingxin, false);
        VideoFilter filterMaicha = new VideoFilter(FILTER_ALIAS_MAICHA, mContext.getString(R.string.img_maicha), R.drawable.img_filter_qingxin, false);
        VideoFilter filterNonglie = new VideoFilter(FILTER_ALIAS_NONGLIE, mContext.getString(R.string.img_nonglie), R.drawable.img_filter_qingxin, false);
        // Insertion order is the order the adapter receives, with the original filter first.
        mFilterList.add(filterOriginal);
        mFilterList.add(filterChiHuang);
        mFilterList.add(filterFentao);
        mFilterList.add(filterHailan);
        mFilterList.add(filterHongRun);
        mFilterList.add(filterHuiBai);
        mFilterList.add(filterJingdian);
        mFilterList.add(filterMaicha);
        mFilterList.add(filterNonglie);
        for (int i = 0; i < mFilterList.size(); i++) {
            VideoFilter filter = mFilterList.get(i);
            if (mSelectFilterAlias.equals(filter.getFilterAlias())) {
                break;
            }
        }
    }

    private void refreshText() {
        // The JSON is parsed with Gson; if this gives no object or the object has no site config,
        // the method returns and the names from string resources remain.
        String json = MultiLanguageUtils.getMultiLanguageJson(mContext);
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp resp = multiLanguageTextResp == null
                ? null
                : multiLanguageTextResp.getSiteConfig();
        if (resp == null) return;
        // The nine alias constants are all distinct, so each filter takes at most one name from
        // the config, and a filter whose alias matches none keeps its current name.
        for (VideoFilter filter : mFilterList) {
            if (FILTER_ALIAS_ORIGINAL.equals(filter.getFilterAlias())) {
                filter.setFilterName(resp.getTextImgOriginal());
            }
            if (FILTER_ALIAS_CHIHUANG.equals(filter.getFilterAlias())) {
                filter.setFilterName(resp.getTextChiHuang());
            }
            if (FILTER_ALIAS_FENTAO.equals(filter.getFilterAlias())) {
                filter.setFilterName(resp.getTextFenTao());
            }
            if (FILTER_ALIAS_HAILAN.equals(filter.getFilterAlias())) {
                filter.setFilterName(resp.getTextHaiLan());
            }
            if (FILTER_ALIAS_HONGRUN.equals(filter.getFilterAlias())) {
                filter.setFilterName(resp.getTextHongRun());
            }
            if (FILTER_ALIAS_HUIBAI.equals(filter.getFilterAlias())) {
                filter.setFilterName(resp.getTextHuiBai());
            }
            if (FILTER_ALIAS_JINGDIAN.equals(filter.getFilterAlias())) {
                filter.setFilterName(resp.getTextJingDian());
            }
            if (FILTER_ALIAS_MAICHA.equals(filter.getFilterAlias())) {
                filter.setFilterName(resp.getTextMaiCha());
            }
            if (FILTER_ALIAS_NONGLIE.equals(filter.getFilterAlias())) {
                filter.setFilterName(resp.getTextNongLie());
            }
        }
        // Refreshed again so the adapter shows the new names; the list was already handed to it in
        // initView.
        mFilterAdapter.refresh(mFilterList);
    }
}

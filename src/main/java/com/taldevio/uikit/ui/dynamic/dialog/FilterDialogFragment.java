/*
 * Shows a bottom sheet with a horizontal list of nine video filters and reports the user's pick
 * through EventBus. The alias from the newInstance arguments is read in onCreate. onCreateDialog
 * then builds the list in initData, binds it and selects the matching entry in initView, and
 * overwrites names with server-provided texts in refreshText. That order is required because
 * refreshText uses the adapter that initView creates. Tapping an entry posts EventOnSelectFilter
 * with its alias; cancelling posts EventOnShortVideoDialogCancel.
 */
package com.taldevio.uikit.ui.dynamic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.event.EventOnSelectFilter;
import com.taldevio.nativeui.common.event.EventOnShortVideoDialogCancel;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.VideoFilter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 滤镜选择弹框
 */
public class FilterDialogFragment extends DialogFragment {

    /**
     * Bundle key shared by newInstance (write) and onCreate (read) for the preselected filter
     * alias.
     */
    private static final String EXTRA_FILTER_ALIAS = "FilterDialogFragment.filterName";

    // 原画
    public static final String FILTER_ALIAS_ORIGINAL = "";
    // 赤黄
    private final String FILTER_ALIAS_CHIHUANG = "chihuang";
    // 粉桃
    private final String FILTER_ALIAS_FENTAO = "fentao";
    //  海蓝
    private final String FILTER_ALIAS_HAILAN = "hailan";
    // 红润
    private final String FILTER_ALIAS_HONGRUN = "hongrun";
    // 灰白
    private final String FILTER_ALIAS_HUIBAI = "huibai";
    // 静电
    private final String FILTER_ALIAS_JINGDIAN = "jingdian";
    // 麦茶
    private final String FILTER_ALIAS_MAICHA = "maicha";
    // 浓烈
    private final String FILTER_ALIAS_NONGLIE = "nonglie";

    private FilterAdapter mFilterAdapter;
    /**
     * Filled once by initData; the adapter, the selection search and refreshText all read this
     * same list in its insertion order.
     */
    private final List<VideoFilter> mFilterList = new ArrayList<>();
    private Context mContext;
    /**
     * Never null after onCreate, so initView can call equals on it without a null check.
     */
    private String mSelectFilterAlias;

    public FilterDialogFragment() {

    }

    /**
     * Passing arguments through a Bundle rather than a field keeps the alias available when the
     * system recreates the fragment.
     */
    public static FilterDialogFragment newInstance(String filterName) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_FILTER_ALIAS, filterName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to the empty alias instead of null.
            mSelectFilterAlias = arguments.getString(EXTRA_FILTER_ALIAS, "");
        } else {
            mSelectFilterAlias = "";
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity the default dialog is used, so the transparent style and its look
        // are only applied when one is attached.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), R.style.TransparentBgDialog);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup viewGroup = null;
        if (window != null) {
            // The decor view is used as the inflation parent only so the layout's root params
            // resolve; inflate is called with attachToRoot false, and setContentView attaches the
            // view later.
            viewGroup = (ViewGroup) window.getDecorView();
            window.getAttributes().windowAnimations = R.style.translationDialogAnim;
        }
        mContext = getActivity();
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_filter,
                viewGroup, false);
        // initData must run before initView, which hands mFilterList to the adapter and scans it
        // for the preselected alias; refreshText must come last because it calls
        // mFilterAdapter.refresh.
        initData();
        initView(dialogView);
        refreshText();
        dialog.setContentView(dialogView);
        // An outside touch cancels the dialog, which routes through onCancel and posts the cancel
        // event.
        dialog.setCanceledOnTouchOutside(true);
        // Runs after setContentView so the bottom gravity, full width and fixed height are applied
        // to the window that holds the content.
        setLocation(dialog);
        return dialog;
    }

    private void setLocation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is fixed at 120 converted through DensityUtil.dip2px, so the sheet does not
        // grow with its content.
        layoutParams.height = DensityUtil.dip2px(mContext, 120);
        window.setAttributes(layoutParams);
    }

    private void initView(View view) {
        RecyclerView recyclerFilter = view.findViewById(R.id.recycler_filter);
        recyclerFilter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 20));
        // Both paints use R.color.transparent, so the decoration gets its 20 (items) and 32
        // (edges) widths from these paints without drawing a visible color.
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        Paint padding = new Paint(Paint.ANTI_ALIAS_FLAG);
        padding.setStrokeWidth(DensityUtil.dip2px(mContext, 32));
        padding.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        recyclerFilter.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .edgePaint(padding)
                .showLastDivider(true)
                .build());
        mFilterAdapter = new FilterAdapter(mContext);
        recyclerFilter.setAdapter(mFilterAdapter);
        // The adapter is filled before selectFilter is called, so the index passed to it refers to
        // loaded data.
        mFilterAdapter.refresh(mFilterList);
        // 选中传入的滤镜
        for (int i = 0; i < mFilterList.size(); i++) {
            VideoFilter videoFilter = mFilterList.get(i);
            // Only the first alias match is selected. For example, alias "hailan" matches index 3
            // and calls selectFilter(3). An alias that matches nothing leaves the adapter's
            // selection untouched.
            if (mSelectFilterAlias.equals(videoFilter.getFilterAlias())) {
                mFilterAdapter.selectFilter(i);
                break;
            }
        }
        // Each tap only posts the alias and leaves the dialog open; the subscriber decides what to
        // do with the chosen filter.
        mFilterAdapter.setListener((position, view1, bean) -> EventBus.getDefault().post(new EventOnSelectFilter(bean.getFilterAlias())));
    }

    private void initData() {
        // Only this entry gets true as its last constructor argument. Several entries share
        // R.drawable.img_filter_qingxin, and each getString name is a fallback that refreshText
        // may replace.
        VideoFilter original = new VideoFilter(FILTER_ALIAS_ORIGINAL, getString(R.string.img_original), R.drawable.img_filter_original, true);
        VideoFilter chihuang = new VideoFilter(FILTER_ALIAS_CHIHUANG, getString(R.string.img_chihuang), R.drawable.img_filter_qiangwei, false);
        VideoFilter fentao = new VideoFilter(FILTER_ALIAS_FENTAO, getString(R.string.img_fentao), R.drawable.img_filter_guowang, false);
        VideoFilter hailan = new VideoFilter(FILTER_ALIAS_HAILAN, getString(R.string.img_hailan), R.drawable.img_filter_kekou, false);
        VideoFilter hongrun = new VideoFilter(FILTER_ALIAS_HONGRUN, getString(R.string.img_hongrun), R.drawable.img_filter_qingxin, false);
        VideoFilter huibai = new VideoFilter(FILTER_ALIAS_HUIBAI, getString(R.string.img_huibai), R.drawable.img_filter_qingxin, false);
        VideoFilter jingdian = new VideoFilter(FILTER_ALIAS_JINGDIAN, getString(R.string.img_jingdian), R.drawable.img_filter_qingxin, false);
        VideoFilter maicha = new VideoFilter(FILTER_ALIAS_MAICHA, getString(R.string.img_maicha), R.drawable.img_filter_qingxin, false);
        VideoFilter nonglie = new VideoFilter(FILTER_ALIAS_NONGLIE, getString(R.string.img_nonglie), R.drawable.img_filter_qingxin, false);
        // The add order fixes the on-screen order and the positions used by the selection search
        // in initView.
        mFilterList.add(original);
        mFilterList.add(chihuang);
        mFilterList.add(fentao);
        mFilterList.add(hailan);
        mFilterList.add(hongrun);
        mFilterList.add(huibai);
        mFilterList.add(jingdian);
        mFilterList.add(maicha);
        mFilterList.add(nonglie);
    }

    private void refreshText() {
        if (getActivity() == null) {
            return;
        }
        // 回显多语言
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity());
        Gson gson = new Gson();
        // If the JSON parses to null or has no site config, the method returns and the resource
        // strings from initData stay in place.
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp multiLanguageText = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (multiLanguageText == null) {
            return;
        }
        // Aliases are distinct, so at most one branch matches each entry, and its name is replaced
        // by the matching server text.
        for (VideoFilter videoFilter : mFilterList) {
            if (FILTER_ALIAS_ORIGINAL.equals(videoFilter.getFilterAlias())) {
                videoFilter.setFilterName(multiLanguageText.getTextImgOriginal());
            }
            if (FILTER_ALIAS_CHIHUANG.equals(videoFilter.getFilterAlias())) {
                videoFilter.setFilterName(multiLanguageText.getTextChiHuang());
            }
            if (FILTER_ALIAS_FENTAO.equals(videoFilter.getFilterAlias())) {
                videoFilter.setFilterName(multiLanguageText.getTextFenTao());
            }
            if (FILTER_ALIAS_HAILAN.equals(videoFilter.getFilterAlias())) {
                videoFilter.setFilterName(multiLanguageText.getTextHaiLan());
            }
            if (FILTER_ALIAS_HONGRUN.equals(videoFilter.getFilterAlias())) {
                videoFilter.setFilterName(multiLanguageText.getTextHongRun());
            }
            if (FILTER_ALIAS_HUIBAI.equals(videoFilter.getFilterAlias())) {
                videoFilter.setFilterName(multiLanguageText.getTextHuiBai());
            }
            if (FILTER_ALIAS_JINGDIAN.equals(videoFilter.getFilterAlias())) {
                videoFilter.setFilterName(multiLanguageText.getTextJingDian());
            }
            if (FILTER_ALIAS_MAICHA.equals(videoFilter.getFilterAlias())) {
                videoFilter.setFilterName(multiLanguageText.getTextMaiCha());
            }
            if (FILTER_ALIAS_NONGLIE.equals(videoFilter.getFilterAlias())) {
                videoFilter.setFilterName(multiLanguageText.getTextNongLie());
            }
        }
        // Refreshing again pushes the renamed entries to the list, which was already bound once in
        // initView.
        mFilterAdapter.refresh(mFilterList);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Only cancellation (outside touch or back) posts this event; a dismissal from code does
        // not go through onCancel.
        EventBus.getDefault().post(new EventOnShortVideoDialogCancel());
    }
}

/*
 * Shows a list of goods in a bottom-sheet dialog, with a title giving how many goods there are.
 * The caller passes the goods through newInstance, and they travel in the fragment arguments.
 * onCreate copies them into mGoodsList. onCreateDialog then builds the view and fills in the title
 * template, which refreshText may replace with text from the multi-language config. Next it maps
 * each goods entry to an SVGoodsInfo row and sizes the window. Tapping a row opens its link in
 * LoadActivity, and the close icon dismisses the dialog.
 */
package com.taldevio.uikit.ui.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.DataGoodsResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.SVGoodsInfo;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.friendcircle.adapter.SVGoodsAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SVGoodsDialogFragment extends DialogFragment {
    /**
     * Bundle key under which newInstance stores the goods list and onCreate reads it back.
     */
    private static final String EXTRA_GOODS_LIST = "SVGoodsDialogFragment.goodsList";
    private Context mContext;

    private List<DataGoodsResp> mGoodsList;

    private String titleModel;
    private TextView mTitleTV;
    private SVGoodsAdapter mGoodsAdapter;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList; keeping it in the
     * arguments lets it survive fragment recreation.
     */
    public static SVGoodsDialogFragment newInstance(List<DataGoodsResp> list) {
        SVGoodsDialogFragment fragment = new SVGoodsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_GOODS_LIST, (ArrayList<? extends Parcelable>) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        // Resource default for the title format; it holds one integer placeholder for the goods
        // count, and refreshText may replace it.
        titleModel = getString(R.string.number_of_goods);

        Bundle args = getArguments();
        if (args != null) {
            // Copies the list so that later changes to mGoodsList leave the argument bundle
            // untouched.
            mGoodsList = new ArrayList<>(args.getParcelableArrayList(EXTRA_GOODS_LIST));
        } else {
            mGoodsList = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With no host activity, no custom view is built and the plain dialog from the superclass
        // is returned.
        if (mContext == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog dialog = new Dialog(mContext, R.style.CommentBottomDialog);
        ViewGroup container = null;

        Window window = dialog.getWindow();
        if (window != null) {
            container = (ViewGroup) window.getDecorView();

            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.translationDialogAnim;
        }

        // The decor view is passed only as a parent for layout params, and attachToRoot is false,
        // so setContentView below attaches the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_sv_goods, container, false);
        initView(view);
        // refreshText must run before refreshData, because refreshData formats the title with
        // titleModel; reversing them would show the resource text even when the config supplies
        // one.
        refreshText();
        refreshData();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setLocation(dialog);
        return dialog;
    }

    private void setLocation(Dialog d) {
        Window window = d.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, fixed 460dp height, anchored to the bottom of the screen.
        params.height = DensityUtil.dip2px(mContext, 460);
        window.setAttributes(params);
    }

    private void initView(View view) {
        mTitleTV = view.findViewById(R.id.tv_title);
        ImageView iv = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_goods);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The divider paint is transparent, so each 26dp divider shows only as blank space;
        // showLastDivider adds that space after the final row as well.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 26));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .showLastDivider(true)
                .build());
        mGoodsAdapter = new SVGoodsAdapter(mContext);
        recyclerView.setAdapter(mGoodsAdapter);

        iv.setOnClickListener(v -> dismiss());
        // The position and id from the adapter are ignored; only the web URL is used.
        mGoodsAdapter.setOnClickGoodsListener((position, goodsId, webUrl) -> openDetailPage(webUrl));
    }

    private void openDetailPage(String url) {
        // Rows with a null or empty link do nothing when tapped.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LoadActivity.open(getActivity(), url);
    }

    private void refreshData() {
        List<SVGoodsInfo> list = new ArrayList<>();
        for (DataGoodsResp item : mGoodsList) {
            SVGoodsInfo info = new SVGoodsInfo();
            info.setGoodsImageUrl(item.getImage());
            info.setTitle(item.getTitle());
            info.setPrice(item.getPrice());
            info.setLink(item.getUrl());
            list.add(info);
        }
        mGoodsAdapter.refresh(list);
        // Formats the template with the row count, so three goods turn a template like "%d items"
        // into "3 items"; an empty list gives 0.
        mTitleTV.setText(String.format(titleModel, list.size()));
    }

    private void refreshText() {
        // Parses the multi-language JSON from MultiLanguageUtils; if the result or its site config
        // is null, titleModel keeps its resource value.
        String textJson = MultiLanguageUtils.getMultiLanguageJson(mContext);
        Gson gson = new Gson();
        MultiLanguageTextResp result = gson.fromJson(textJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = result == null ? null : result.getSiteConfig();
        if (siteConfigResp == null) {
            return;
        }

        titleModel = siteConfigResp.getTextNumberOfSameCommodity();
    }
}

/*
 * Renders a home-page card that counts local businesses, resold-info posts and tieba posts, and
 * picks one of four layouts from which modules the server enables. Construction loads default
 * label templates from resources, binds the views and computes column widths from the screen
 * width, then starts loading. Loading is two chained async calls. The function-list reply sets the
 * isShowInfo and isShowTieba flags and wires the clicks. Only then does the count request run, and
 * its success or failure both lead to setCountInfoParamsAndShow, which sizes and styles the
 * columns and writes the formatted counts through refreshCountInfoShow.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.business.API;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.HomeCInfoCountResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.widget.ShadowLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeCCountInfoHolder extends RecyclerView.ViewHolder {

    private TextView localBusinessTV;
    private ImageView localBusinessIconIV;
    private ImageView tiebaBgIV;

    private TextView businessCountTV;
    private TextView resoldInfoTV;
    private TextView resoldInfoCountTV;
    private TextView tiebaTV;
    private TextView tiebaCountTV;

    private TextView seeBusinessTV;
    private TextView seeResoldInfoTV;
    private TextView seeTiebaTV;

    private RelativeLayout countInfoLayout;
    private FrameLayout localBusinessLayout;
    private FrameLayout resoldInfoLayout;
    private FrameLayout tiebaLayout;

    private ShadowLayout localBusinessShadow;
    private ShadowLayout infoShadow;
    private ShadowLayout tiebaShadow;

    private ImageView infoIconIV;
    private ImageView tiebaIconIV;

    /**
     * Column widths in pixels for the three-, two- and one-column layouts. initView computes them
     * once, and they stay 0 when no WindowManager is available.
     */
    private int style1ItemWidth = 0;
    private int style2ItemWidth = 0;
    private int style3ItemWidth = 0;

    /**
     * The two count templates are format strings that receive a count in refreshCountInfoShow; the
     * other four are plain labels. Defaults come from string resources, and refreshText may
     * replace all six.
     */
    private String countOfJiaModel;
    private String countOfTiaoModel;
    private String localBusinessModel;
    private String resoldInfoModel;
    private String tiebaModel;
    private String goSeeModel;
    private Context context;
    /**
     * Each flag is set to true when the function list contains a module with code "info" or
     * "tieba". Nothing in this class sets them back to false, so a later reload can add a module
     * but never drop one. Together they choose the layout in setCountInfoParamsAndShow.
     */
    private boolean isShowInfo;
    private boolean isShowTieba;
    private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

    public HomeCCountInfoHolder(Context context, HNClientFactory getHNClientFactory, HomeCClientFactory homeCClientFactory,
                                TextSiteConfigResp textSiteConfig,
                                HomeCModuleContentAdapter.OnClickHomeCItemListener listener, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;

        countOfJiaModel = context.getString(R.string.count_of_jia);
        countOfTiaoModel = context.getString(R.string.count_of_tiao);
        localBusinessModel = context.getString(R.string.local_business);
        resoldInfoModel = context.getString(R.string.resold_info);
        tiebaModel = context.getString(R.string.tieba);
        goSeeModel = context.getString(R.string.go_see);
        initView(itemView);
        // Loading starts at once. The textSiteConfig argument is not used here, so labels keep the
        // resource defaults until refreshText is called.
        resetLoad(getHNClientFactory, homeCClientFactory);
    }

    /**
     * Re-runs the function-list and count requests with the given factories. All rendering happens
     * later, inside their callbacks.
     */
    public void resetLoad(HNClientFactory getHNClientFactory, HomeCClientFactory homeCClientFactory) {
        refreshCountInfo(getHNClientFactory, homeCClientFactory);
    }

    /**
     * A null config returns early and changes nothing. The static labels are updated at once, but
     * the count templates are only stored, so the count views change on the next
     * refreshCountInfoShow. Null template values are tolerated there, because empty templates are
     * skipped.
     */
    public void refreshText(TextSiteConfigResp textSiteConfig) {
        if (textSiteConfig == null) {
            return;
        }
        countOfJiaModel = textSiteConfig.getTextCountOfJia();
        countOfTiaoModel = textSiteConfig.getTextCountOfTiao();
        localBusinessModel = textSiteConfig.getTextLocalBusiness();
        localBusinessTV.setText(localBusinessModel);
        resoldInfoModel = textSiteConfig.getTextResoldInfo();
        resoldInfoTV.setText(resoldInfoModel);
        tiebaModel = textSiteConfig.getTextTieba();
        tiebaTV.setText(tiebaModel);
        goSeeModel = textSiteConfig.getTextGoAndSee();
        seeBusinessTV.setText(goSeeModel);
        seeResoldInfoTV.setText(goSeeModel);
        seeTiebaTV.setText(goSeeModel);
    }

    private void initView(View itemView) {
        localBusinessTV = itemView.findViewById(R.id.tv_business);
        businessCountTV = itemView.findViewById(R.id.tv_business_count);
        seeBusinessTV = itemView.findViewById(R.id.tv_see_business);
        resoldInfoTV = itemView.findViewById(R.id.tv_resold_info);
        resoldInfoCountTV = itemView.findViewById(R.id.tv_resold_info_count);
        seeResoldInfoTV = itemView.findViewById(R.id.tv_see_resold_info);
        tiebaTV = itemView.findViewById(R.id.tv_tieba);
        tiebaCountTV = itemView.findViewById(R.id.tv_tieba_count);
        seeTiebaTV = itemView.findViewById(R.id.tv_see_tieba);

        countInfoLayout = itemView.findViewById(R.id.layout_count_info);
        // Column widths depend on the real screen width. If the service is unavailable the widths
        // stay 0, which would collapse the columns once a layout is applied.
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wManager.getDefaultDisplay();
            display.getMetrics(metrics);
            // The screen width minus a fixed dp gutter is split into 3, 2 or 1 columns. For
            // example, with widthPixels 1080 and 42dp equal to 126px, each of the three columns
            // gets (1080 - 126) / 3 = 318px. Integer division drops any remainder.
            style1ItemWidth = (metrics.widthPixels - DensityUtil.dip2px(context, 42)) / 3;
            style2ItemWidth = (metrics.widthPixels - DensityUtil.dip2px(context, 33)) / 2;
            style3ItemWidth = (metrics.widthPixels - DensityUtil.dip2px(context, 24)) / 1;
        }

        localBusinessLayout = itemView.findViewById(R.id.layout_local_business);
        localBusinessLayout.setOnClickListener(v -> {
            if (listener != null) {
                // The local-business column gets its link here, independent of the function list:
                // the API base URL plus "/business".
                listener.onClickLink(API.getInstance().getBaseUrl() + "/business");
            }
        });
        // These two columns get click handlers later, and only when the function list names their
        // module.
        resoldInfoLayout = itemView.findViewById(R.id.layout_resold_info);
        tiebaLayout = itemView.findViewById(R.id.layout_tieba);

        localBusinessShadow = itemView.findViewById(R.id.shadow_local_business);
        infoShadow = itemView.findViewById(R.id.shadow_info);
        tiebaShadow = itemView.findViewById(R.id.shadow_tieba);

        localBusinessIconIV = itemView.findViewById(R.id.iv_local_business);
        infoIconIV = itemView.findViewById(R.id.iv_info);
        tiebaIconIV = itemView.findViewById(R.id.iv_tieba);
        tiebaBgIV = itemView.findViewById(R.id.iv_tieba_bg);
    }

    private void refreshCountInfo(HNClientFactory getHNClientFactory, HomeCClientFactory homeCClientFactory) {
        getHNClientFactory.getAllFuncInfoList(new HNCallback<List<FuncResp>, HNError>() {
            @Override
            public void onSuccess(List<FuncResp> funcList) {

                // The card becomes visible as soon as the function list arrives, before the counts
                // do.
                countInfoLayout.setVisibility(View.VISIBLE);
                // A matching entry replaces any earlier listener on the same column. With
                // duplicate codes, the last entry's URL is the one opened.
                for (FuncResp func : funcList) {
                    if ("info".equals(func.getCode())) {
                        resoldInfoLayout.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onClickLink(func.getUrl());
                            }
                        });
                        isShowInfo = true;
                    }

                    if ("tieba".equals(func.getCode())) {
                        tiebaLayout.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onClickLink(func.getUrl());
                            }
                        });
                        isShowTieba = true;
                    }
                }
                // The count request is made only after the loop has set both flags, because the
                // layout choice reads them.
                homeCClientFactory.getInfoCount(new HNCallback<HomeCInfoCountResp, HNError>() {
                    @Override
                    public void onSuccess(HomeCInfoCountResp infoCountResp) {
                        setCountInfoParamsAndShow(infoCountResp);
                    }

                    @Override
                    public void onFail(HNError error) {
                        // A failed count request still lays out the card. Passing null makes every
                        // count show "0".
                        setCountInfoParamsAndShow(null);
                    }
                });
            }

            @Override
            public void onFail(HNError error) {
                // When the function list fails, the whole card is hidden and no count request is
                // made.
                countInfoLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setCountInfoParamsAndShow(HomeCInfoCountResp infoCountResp) {
        // Layout choice: both modules give three columns, info only or tieba only give two, and
        // neither gives one full-width business column.
        if (isShowInfo && isShowTieba) {
            //显示第一种模板
            infoShadow.setVisibility(View.VISIBLE);
            tiebaShadow.setVisibility(View.VISIBLE);
            localBusinessShadow.setVisibility(View.VISIBLE);

            // One LayoutParams instance is set on all three columns, so the width set once here
            // applies to each of them.
            ViewGroup.LayoutParams params = localBusinessLayout.getLayoutParams();
            params.width = style1ItemWidth;
            localBusinessLayout.setLayoutParams(params);
            resoldInfoLayout.setLayoutParams(params);
            tiebaLayout.setLayoutParams(params);

            //刷新图片
            GlideUtils.load(context, R.drawable.img_homec_local_business_style1, 5, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT,
                    GlideUtils.SCALE_FIT_XY, GlideUtils.NULL_HOLDER_ID, localBusinessIconIV);
            GlideUtils.load(context, R.drawable.img_homec_info_style1, 5, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT,
                    GlideUtils.SCALE_FIT_XY, GlideUtils.NULL_HOLDER_ID, infoIconIV);
            GlideUtils.load(context, R.drawable.img_homec_tieba_style1, 5, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT,
                    GlideUtils.SCALE_FIT_XY, GlideUtils.NULL_HOLDER_ID, tiebaIconIV);
            refreshCountInfoShow(infoCountResp);
        } else if (isShowInfo && !isShowTieba) {
            //显示第二种模板
            localBusinessShadow.setVisibility(View.VISIBLE);
            infoShadow.setVisibility(View.VISIBLE);
            tiebaShadow.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = localBusinessLayout.getLayoutParams();
            params.width = style2ItemWidth;
            localBusinessLayout.setLayoutParams(params);
            resoldInfoLayout.setLayoutParams(params);

            // Two-column icons are resized to 60x75 dp and use the style2 artwork. In the
            // three-column branch the icons keep the size from the layout XML.
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) localBusinessIconIV.getLayoutParams();
            iconParams.width = DensityUtil.dip2px(context, 60);
            iconParams.height = DensityUtil.dip2px(context, 75);
            localBusinessIconIV.setLayoutParams(iconParams);
            GlideUtils.load(context, R.drawable.img_homec_local_business_style2, 5, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT,
                    GlideUtils.SCALE_FIT_XY, GlideUtils.NULL_HOLDER_ID, localBusinessIconIV);

            iconParams = (FrameLayout.LayoutParams) infoIconIV.getLayoutParams();
            iconParams.width = DensityUtil.dip2px(context, 60);
            iconParams.height = DensityUtil.dip2px(context, 75);
            infoIconIV.setLayoutParams(iconParams);
            GlideUtils.load(context, R.drawable.img_homec_info_style2, 5, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT,
                    GlideUtils.SCALE_FIT_XY, GlideUtils.NULL_HOLDER_ID, infoIconIV);
            refreshCountInfoShow(infoCountResp);
        } else if (!isShowInfo && isShowTieba) {
            //显示第三种样式
            localBusinessShadow.setVisibility(View.VISIBLE);
            // The info column is hidden. The same shared-width params then go only to the business
            // and tieba columns.
            infoShadow.setVisibility(View.GONE);
            tiebaShadow.setVisibility(View.VISIBLE);
            // In this layout the tieba column hides its icon. It shows a full background image
            // with all corners rounded instead.
            tiebaIconIV.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = localBusinessLayout.getLayoutParams();
            params.width = style2ItemWidth;
            localBusinessLayout.setLayoutParams(params);
            tiebaLayout.setLayoutParams(params);

            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) localBusinessIconIV.getLayoutParams();
            iconParams.width = DensityUtil.dip2px(context, 60);
            iconParams.height = DensityUtil.dip2px(context, 75);
            localBusinessIconIV.setLayoutParams(iconParams);
            GlideUtils.load(context, R.drawable.img_homec_local_business_style2, 5, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT,
                    GlideUtils.SCALE_FIT_XY, GlideUtils.NULL_HOLDER_ID, localBusinessIconIV);

            GlideUtils.load(context, R.drawable.img_homec_tieba_bg, 5, RoundedCornersTransformation.CornerType.ALL,
                    GlideUtils.SCALE_FIT_XY, GlideUtils.NULL_HOLDER_ID, tiebaBgIV);
            refreshCountInfoShow(infoCountResp);
        } else {
            //显示第四种样式
            localBusinessShadow.setVisibility(View.VISIBLE);
            infoShadow.setVisibility(View.GONE);
            tiebaShadow.setVisibility(View.GONE);

            // Only the business column remains, stretched to style3ItemWidth, which is the screen
            // width minus 24dp.
            ViewGroup.LayoutParams params = localBusinessLayout.getLayoutParams();
            params.width = style3ItemWidth;
            localBusinessLayout.setLayoutParams(params);

            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) localBusinessIconIV.getLayoutParams();
            iconParams.width = DensityUtil.dip2px(context, 60);
            iconParams.height = DensityUtil.dip2px(context, 75);
            localBusinessIconIV.setLayoutParams(iconParams);
            GlideUtils.load(context, R.drawable.img_homec_local_business_style2, 5, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT,
                    GlideUtils.SCALE_FIT_XY, GlideUtils.NULL_HOLDER_ID, localBusinessIconIV);

            // These casts require the two labels to sit in a LinearLayout and the go-see label in
            // a FrameLayout. Any other parent type throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) localBusinessTV.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(context, 28);
            layoutParams.leftMargin = DensityUtil.dip2px(context, 15);
            localBusinessTV.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) businessCountTV.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(context, 9);
            layoutParams.leftMargin = DensityUtil.dip2px(context, 15);
            businessCountTV.setLayoutParams(layoutParams);
            // setTextSize with a plain float uses scaled pixels, so the count becomes 30sp. This
            // also makes refreshCountInfoShow pick the 0.4 suffix ratio.
            businessCountTV.setTextSize(30);

            // The go-see label's existing params are changed in place: it moves to the bottom-end
            // corner with wider bottom and right margins.
            FrameLayout.LayoutParams layoutTextParams = (FrameLayout.LayoutParams) seeBusinessTV.getLayoutParams();
            layoutTextParams.bottomMargin = DensityUtil.dip2px(context, 28);
            layoutTextParams.rightMargin = DensityUtil.dip2px(context, 70);
            layoutTextParams.gravity = Gravity.END | Gravity.BOTTOM;
            refreshCountInfoShow(infoCountResp);
        }
    }

    private void refreshCountInfoShow(HomeCInfoCountResp infoCountResp) {
        // A null response, as passed after a failed count request, falls back to "0" for all three
        // counts.
        String businessCount = infoCountResp == null ? "0" : infoCountResp.getBusinessCount();
        String resoldInfoCount = infoCountResp == null ? "0" : infoCountResp.getResoldInfoCount();
        String tiebaCount = infoCountResp == null ? "0" : infoCountResp.getTiebaCount();

        if (!TextUtils.isEmpty(countOfJiaModel)) {
            // The pixel text size is divided by the paint's density to get density-independent
            // units. For example, 60px at density 3 gives 20 and a 0.6 suffix ratio. Any other
            // value, such as the 30 set in the one-column layout, gives 0.4. The comparison is
            // exact float equality.
            float textSize = businessCountTV.getTextSize() / businessCountTV.getPaint().density;
            String tmpModel = String.format(countOfJiaModel, businessCount);
            SpannableString spannableString = new SpannableString(tmpModel);
            // Both spans assume the formatted text starts with the count. For count "12" in a
            // 5-character result, bold covers characters 0–2 and the smaller size covers 2–5.
            spannableString.setSpan(new RelativeSizeSpan(textSize == 20 ? 0.6f : 0.4f), businessCount.length(), tmpModel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, businessCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            businessCountTV.setText(spannableString);
        }
        // One template serves both the resold-info and the tieba counts. An empty template leaves
        // both count views untouched.
        if (!TextUtils.isEmpty(countOfTiaoModel)) {
            String tmpModel = String.format(countOfTiaoModel, resoldInfoCount);
            SpannableString spannableString = new SpannableString(tmpModel);
            spannableString.setSpan(new RelativeSizeSpan(0.6f), resoldInfoCount.length(), tmpModel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, resoldInfoCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            resoldInfoCountTV.setText(spannableString);

            tmpModel = String.format(countOfTiaoModel, tiebaCount);
            spannableString = new SpannableString(tmpModel);
            spannableString.setSpan(new RelativeSizeSpan(0.6f), tiebaCount.length(), tmpModel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, tiebaCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tiebaCountTV.setText(spannableString);
        }
    }
}

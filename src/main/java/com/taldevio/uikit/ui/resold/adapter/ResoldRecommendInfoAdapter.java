/*
 * Binds a list of recommended second-hand listings to RecyclerView rows. Each row shows an image,
 * a video or picture-count badge, the title, seller labels, address, date, a top badge, the price
 * and an optional dial button. The constructor reads the label templates and the currency symbol
 * once, and refreshText can replace the templates later. refresh and loadMore fill the adapter's
 * own list, and each change calls notifyDataSetChanged so that onBindViewHolder redraws the rows
 * from that list. Row and dial taps go to the OnClickItemListener, which is read only at tap time,
 * so it can be set before or after binding.
 */
package com.taldevio.uikit.ui.resold.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.resp.RecommendInfoItemResp;
import com.taldevio.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐二手信息的适配器
 *
 */
public class ResoldRecommendInfoAdapter extends RecyclerView.Adapter<ResoldRecommendInfoAdapter.RecommendInfoHolder> {

    private final Context context;

    /**
     * Owned by the adapter and changed only through refresh and loadMore, which copy the callers'
     * elements into this list.
     */
    private final List<RecommendInfoItemResp> recommendInfoList;

    /**
     * Fixed when the adapter is built, so later changes to the stored currency config do not reach
     * rows bound by this adapter.
     */
    private final String currency;

    /**
     * Label for business sellers; personModel is used for every other item, and refreshText can
     * replace both.
     */
    private String businessModel;

    private String personModel;

    private String mPriceNegotiateModel;

    /**
     * Format template that takes the picture count as its single argument.
     */
    private String mPicNumModel;

    private OnClickItemListener listener;

    public ResoldRecommendInfoAdapter(Context context) {
        this.recommendInfoList = new ArrayList<>();

        this.context = context;
        businessModel = context.getString(R.string.business);
        personModel = context.getString(R.string.person);

        mPriceNegotiateModel = context.getString(R.string.price_negotiable);

        mPicNumModel = context.getString(R.string.img_num);

        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        // When no currency config is stored, the yen/yuan sign is used as the symbol.
        this.currency = (configCurrency == null) ? "\u00a5" : configCurrency.getSymbol();
    }

    @NonNull
    @Override
    public RecommendInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.recycler_item_resold_recommend_info,
                        parent,
                        false
                );
        return new RecommendInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecommendInfoHolder holder, int position) {
        // A null entry returns early and leaves the recycled holder untouched, so that row keeps
        // whatever was bound to it before.
        final RecommendInfoItemResp infoItemResp = recommendInfoList.get(position);

        if (infoItemResp == null) {
            return;
        }

        // 展示图
        GlideUtils.loadFix(
                context,
                infoItemResp.getShowUrl(),
                90,
                90,
                0,
                GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_no_image,
                holder.showIV
        );

        // The video and picture-count badges are never shown together. A video item shows only the
        // video tag. Otherwise the count appears only above one: getPicNum() of 3 formats
        // mPicNumModel with 3, while 0 or 1 hides the count.
        if (infoItemResp.isVideo()) { // 视频
            holder.videoTagIV.setVisibility(View.VISIBLE);
            holder.picNumTV.setVisibility(View.GONE);
        } else { // 图文
            holder.videoTagIV.setVisibility(View.GONE);

            // 配图的个数 > 1
            if (infoItemResp.getPicNum() > 1) {
                // 显示图片数
                holder.picNumTV.setVisibility(View.VISIBLE);
                holder.picNumTV.setText(
                        String.format(
                                mPicNumModel,
                                infoItemResp.getPicNum()
                        )
                );
            } else {
                // 隐藏图片数
                holder.picNumTV.setVisibility(View.GONE);
            }
        }

        // 标题
        holder.titleTV.setText(infoItemResp.getTitle());

        // 商家标签
        holder.businessTagTV.setText((infoItemResp.isBusiness()) ? businessModel : personModel);

        // 商家类型的标签
        // 为空的时候隐藏（但占位），否则显示完整
        if (TextUtils.isEmpty(infoItemResp.getType())) {
            // INVISIBLE rather than GONE keeps the tag's space, so neighbouring views do not shift
            // when the type is empty.
            holder.businessTypeTagTV.setVisibility(View.INVISIBLE);
        } else {
            holder.businessTypeTagTV.setVisibility(View.VISIBLE);
            holder.businessTypeTagTV.setText(infoItemResp.getType());
        }

        // 地址
        holder.addressTV.setText(infoItemResp.getAddress());

        // 发布日期
        holder.publishDateTV.setText(infoItemResp.getPublishDate());

        // 是否展示置顶标签
        if (infoItemResp.isTop()) { // 展示
            // Both branches set the visibility because holders are recycled; setting only one
            // would keep the badge from an earlier row.
            holder.topTagIV.setVisibility(View.VISIBLE);
        } else { // 隐藏
            holder.topTagIV.setVisibility(View.GONE);
        }

        // 设置价格
        {
            // A price type of 1 hides the price completely; any other value shows it.
            if (infoItemResp.getPriceType() == 1) {
                holder.priceTV.setVisibility(View.GONE);
            } else {
                holder.priceTV.setVisibility(View.VISIBLE);
                // An empty or non-positive price shows the negotiable text, so "0" and "-5" both
                // do. A price of "12.5" is formatted through resold_item_price together with the
                // currency symbol.
                String price = infoItemResp.getPrice();
                // 如果价格为 0，当作面议处理
                if (TextUtils.isEmpty(price) || Double.parseDouble(price) <= 0) {
                    holder.priceTV.setText(mPriceNegotiateModel);
                } else {
                    String priceText = ResourceUtils.getString(context, R.string.resold_item_price, currency, price);
                    SpannableString ss = new SpannableString(priceText);
                    // Draws the first two characters at about 71% size. The span is applied only
                    // when the text is longer than two characters, which keeps its end inside the
                    // text.
                    if (ss.length() > 2) {
                        ss.setSpan(new RelativeSizeSpan(0.7142f), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    holder.priceTV.setText(ss);
                }
            }
        }

        // 拨号
        {
            String phone = infoItemResp.getPhone();
            if (TextUtils.isEmpty(phone)) {
                holder.dialLayout.setVisibility(View.GONE);
            } else {
                holder.dialLayout.setVisibility(View.VISIBLE);
                // The lambda captures this row's item and checks listener only when tapped, so
                // with no listener set the tap does nothing.
                holder.dialLayout.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onDial(infoItemResp.getPhone());
                    }
                });
            }
        }

        // 跳转到详情页
        holder.view.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItem(infoItemResp.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendInfoList.size();
    }

    // 刷新字符串
    public void refreshText(
            String businessModel,
            String personModel,
            String mPriceNegotiateModel,
            String mPicNumModel
    ) {
        this.businessModel = businessModel;
        this.personModel = personModel;
        this.mPriceNegotiateModel = mPriceNegotiateModel;
        this.mPicNumModel = mPicNumModel;
        // Templates are read during binding, so rebinding every row applies the new text to rows
        // that are already on screen.
        notifyDataSetChanged();
    }

    // 刷新列表
    public void refresh(List<RecommendInfoItemResp> mInfoList) {
        // Clearing first makes this a replacement rather than an append. mInfoList must be
        // non-null, or addAll throws.
        recommendInfoList.clear();
        recommendInfoList.addAll(mInfoList);
        notifyDataSetChanged();
    }

    // 上拉加载
    public void loadMore(List<RecommendInfoItemResp> mInfoList) {
        // Appends after the current items. notifyDataSetChanged then rebinds every row, not only
        // the new range.
        recommendInfoList.addAll(mInfoList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        // 点击跳转到二手信息详情
        void onClickItem(String url);

        // 点击拨号
        void onDial(String phone);
    }

    /**
     * Looks up each child view once per inflated row so that binding does not repeat findViewById.
     * Every id must exist in recycler_item_resold_recommend_info, or its field is left null.
     */
    static class RecommendInfoHolder extends RecyclerView.ViewHolder {
        // View
        private final View view;

        // 展示图
        private final ImageView showIV;

        // 图片数
        private final TextView picNumTV;

        // 视频
        private final ImageView videoTagIV;

        // 拨号布局
        private final LinearLayout dialLayout;

        // 标题
        private final TextView titleTV;

        // 商家的标签
        private final TextView businessTagTV;

        // 商家类型的标签
        private final TextView businessTypeTagTV;

        // 价格
        private final TextView priceTV;

        // 地址
        private final TextView addressTV;

        // 发布信息的时间
        private final TextView publishDateTV;

        // 置顶的标签
        private final ImageView topTagIV;

        RecommendInfoHolder(View view) {
            super(view);

            this.view = view;

            this.showIV = this.view.findViewById(R.id.iv_show);
            this.picNumTV = this.view.findViewById(R.id.tv_pic_num);
            this.videoTagIV = this.view.findViewById(R.id.iv_video_tag);
            this.dialLayout = this.view.findViewById(R.id.layout_dial);
            this.titleTV = this.view.findViewById(R.id.tv_title);
            this.businessTagTV = this.view.findViewById(R.id.tv_tag_business);
            this.businessTypeTagTV = this.view.findViewById(R.id.tv_tag_type);
            this.priceTV = this.view.findViewById(R.id.tv_price);
            this.addressTV = this.view.findViewById(R.id.tv_address);
            this.publishDateTV = this.view.findViewById(R.id.tv_publish_date);
            this.topTagIV = this.view.findViewById(R.id.iv_top_tag);
        }
    }
}

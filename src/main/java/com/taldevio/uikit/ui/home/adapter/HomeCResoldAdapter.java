/*
 * Shows second-hand listings as overlapping rows with the poster's avatar and name, price, a title
 * tagged with its type name, pictures and address. refresh(List) swaps the whole list. Each bind
 * sets the row margin, then branches on shop versus individual, on whether a positive price
 * exists, and on how many images there are. That last branch chooses between a single large image
 * view and a nested horizontal list driven by HomeCResoldImageAdapter. The currency symbol and the
 * negotiable-price text are read once in the constructor and shared by all rows.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.PaintUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.resp.ResoldInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 二手交易适配器
 */
public class HomeCResoldAdapter extends RecyclerView.Adapter<HomeCResoldAdapter.ResoldHolder> implements BaseRecyclerAdapter<ResoldInfoResp> {

    private Context context;

    private OnClickItemListener listener;

    private List<ResoldInfoResp> resoldInfoList = new ArrayList<>();

    // 货币符号
    private final String currency;

    // 国际化文字模板
    private String mPriceNegotiateModel;

    public HomeCResoldAdapter(Context context) {
        this.context = context;

        mPriceNegotiateModel = context.getString(R.string.price_negotiable);

        ConfigCurrencyRealm currencyRealm = AppInfoUtils.getConfigCurrency(context);
        // Falls back to the fixed symbol "¥" when no currency config is returned; the symbol then
        // stays fixed for the adapter's lifetime.
        currency = (currencyRealm == null) ? "¥" : currencyRealm.getSymbol();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ResoldHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_resold, parent, false);
        return new ResoldHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResoldHolder holder, final int position) {

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.view.getLayoutParams();
        // 非最后一个item设置-20dp负底边距
        int marginBottom = DensityUtil.dip2px(context, (position == getItemCount() - 1) ? 0F : -20F);
        // With 5 items, positions 0 to 3 get -20dp and position 4 gets 0. The margin is written on
        // every bind because recycled holders keep their previous margin.
        params.setMargins(0, 0, 0, marginBottom);
        holder.view.setLayoutParams(params);

        final ResoldInfoResp resoldInfoResp = resoldInfoList.get(position);
        if (resoldInfoResp == null) {
            return;
        }

        // 用户头像界面赋值
        final ResoldInfoResp.UserInfoResp userInfoResp = resoldInfoResp.getUserInfo();
        // Null user info gives an empty URL for the 40x40 circular avatar.
        GlideUtils.loadCircle(
                context, (userInfoResp == null) ? "" : userInfoResp.getAvatar(),
                40, 40,
                GlideUtils.SCALE_CENTER_CROP,
                R.drawable.img_holder_no_image,
                holder.avatarIV
        );
        String name = (userInfoResp == null) ? "" : userInfoResp.getNickname();
        // Names longer than 11 characters are cut, so a 14-character name becomes its first 11
        // characters plus "..."; a name of exactly 11 characters is shown whole.
        holder.usernameTV.setText((name.length() > 11) ? name.substring(0, 11) +"..." : name);

        // 区分个人、商家
        if (resoldInfoResp.isShop()) {
            // 商家
            holder.usernameTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(context, R.drawable.img_homec_resold_business_tag), null);
            // Shops get the business tag drawable at the end of the name with 4dp padding, and the
            // person tag is hidden. The other branch clears the drawable and padding and shows the
            // person tag, so a recycled row never keeps the other kind's decoration.
            holder.usernameTV.setCompoundDrawablePadding(DensityUtil.dip2px(context, 4F));
            holder.personTagIV.setVisibility(View.GONE);
        } else {
            // 个人
            holder.usernameTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.usernameTV.setCompoundDrawablePadding(0);
            holder.personTagIV.setVisibility(View.VISIBLE);
        }

        // 交易价格
        String price = resoldInfoResp.getPrice();
        // A null, empty or non-positive price shows the negotiable text; for example "0" parses to
        // 0.0 and takes this branch, while "12.5" goes on to the formatted price.
        if (price == null || TextUtils.isEmpty(price) || Double.parseDouble(price) <= 0) {
            holder.priceTV.setText(mPriceNegotiateModel);
        } else {
            SpannableString resoldPriceSS = new SpannableString(ResourceUtils.getString(context, R.string.resold_item_price, currency, price));
            // Shrinks the first two characters of the formatted price string, indexes 0 and 1, to
            // 0.8 times size; the rest keeps the normal size.
            resoldPriceSS.setSpan(new RelativeSizeSpan(0.8F), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.priceTV.setText(resoldPriceSS);
        }

        // 交易内容混排
        String typeName = resoldInfoResp.getTypename();
        String title = resoldInfoResp.getTitle();
        // Without a type name, only the title is shown.
        if (typeName == null || TextUtils.isEmpty(typeName)) {
            holder.contentTV.setText(title);
        } else {
            String content = typeName + " " + title;
            SpannableString contentSS = new SpannableString(content);
            // Only the range from 0 to typeName.length() is colored, so the joining space and the
            // title keep the default color; with a 2-character type name, indexes 0 and 1 are
            // colored.
            contentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5B71AB")), 0, typeName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentTV.setText(contentSS);
        }

        // 图片集
        List<ResoldInfoResp.ResoldImage> images = resoldInfoResp.getResoldImages();
        // With no images, both the single view and the nested list are hidden.
        if (images == null || images.size() == 0) {
            holder.multiPicsRecycler.setVisibility(View.GONE);
            holder.singlePicIV.setVisibility(View.GONE);
        } else {
            // Exactly one image uses the large single view, loaded at 258x155 with center crop;
            // two or more use the horizontal list, and each branch hides the other view.
            if (resoldInfoResp.getResoldImages().size() == 1) {
                holder.multiPicsRecycler.setVisibility(View.GONE);
                holder.singlePicIV.setVisibility(View.VISIBLE);
                // 单张图片
                final ResoldInfoResp.ResoldImage resoldImage = resoldInfoResp.getResoldImages().get(0);
                // A null first image hides the single view again right after it was made visible.
                if (resoldImage == null) {
                    holder.singlePicIV.setVisibility(View.GONE);
                } else {
                    GlideUtils.loadFix(
                            context, resoldImage.getImage(),
                            258, 155,
                            0, GlideUtils.SCALE_CENTER_CROP,
                            R.drawable.img_holder_no_image,
                            holder.singlePicIV
                    );
                }
            } else {
                holder.singlePicIV.setVisibility(View.GONE);
                // The nested adapter receives the listing's whole image list and rebinds it in
                // full.
                holder.multiPicsRecycler.setVisibility(View.VISIBLE);
                // 多张图片
                holder.multiImageAdapter.refresh(resoldInfoResp.getResoldImages());
            }
        }

        // 地址
        holder.addressTV.setText(resoldInfoResp.getAddress());

        // 点击事件
        holder.view.setOnClickListener(view -> {
            if (listener != null) {
                // Sends the listing URL with the bound position and a fixed 0, and only when a
                // listener is set.
                listener.onClickItem(position, 0, resoldInfoResp.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return resoldInfoList.size();
    }

    @Override
    public void refresh(List<ResoldInfoResp> list) {
        // Clears and copies into the adapter's own list, then notifyDataSetChanged rebinds every
        // visible row.
        resoldInfoList.clear();
        resoldInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<ResoldInfoResp, Boolean> map) {

    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {

    }

    /**
     * 内部组件
     */
    static class ResoldHolder extends RecyclerView.ViewHolder {

        private View view;

        private ImageView avatarIV;
        private TextView usernameTV;
        // 个人标识
        private TextView personTagIV;
        private TextView priceTV;
        private TextView contentTV;

        // 单张图片
        private ImageView singlePicIV;
        /**
         * Horizontal list used for two or more images; each holder builds its own
         * HomeCResoldImageAdapter below.
         */
        private RecyclerView multiPicsRecycler;
        private HomeCResoldImageAdapter multiImageAdapter;

        private TextView addressTV;

        ResoldHolder(Context context, @NonNull View view) {
            super(view);
            this.view = view;

            avatarIV = this.view.findViewById(R.id.iv_avatar);
            usernameTV = this.view.findViewById(R.id.tv_name);
            personTagIV = this.view.findViewById(R.id.tv_person_tag);
            priceTV = this.view.findViewById(R.id.tv_price);
            contentTV = this.view.findViewById(R.id.tv_content);

            singlePicIV = this.view.findViewById(R.id.iv_single_pic);
            multiPicsRecycler = this.view.findViewById(R.id.recycler_pics);
            multiPicsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The divider uses a transparent 6dp paint, so it only spaces the images apart.
            multiPicsRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                    .paint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent), DensityUtil.dip2px(context, 6F)))
                    .build());
            multiImageAdapter = new HomeCResoldImageAdapter(context);
            multiPicsRecycler.setAdapter(multiImageAdapter);

            addressTV = this.view.findViewById(R.id.tv_address);
        }

    }

}

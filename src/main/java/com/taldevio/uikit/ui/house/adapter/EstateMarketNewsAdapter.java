/*
 * Binds each EstateMarketNews in a list owned by the adapter to a text row with a title, a type, a
 * formatted view count, a publish date and an image loaded through GlideUtils. The view-count
 * caption is a format template. It is read from a string resource at construction and can be
 * replaced through refreshText, which redraws all rows. refresh replaces the item list. Row taps
 * pass the position, 0 and the news link to the listener set through setOnClickItemListener.
 */
package com.taldevio.uikit.ui.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.EstateMarketNews;

import java.util.ArrayList;
import java.util.List;

public class EstateMarketNewsAdapter extends RecyclerView.Adapter<EstateMarketNewsAdapter.EstateMarketNewsHolder> {

    /**
     * Format template for the view-count text; String.format receives the item's view count as its
     * only argument.
     */
    private String mReadNumModel;


    private final Context mContext;
    private final List<EstateMarketNews> mEstateMarketNewsList = new ArrayList<>();

    public EstateMarketNewsAdapter(Context context) {
        mContext = context;
        mReadNumModel = context.getString(R.string.read_num);
    }

    /**
     * Declared as a raw type; the setter accepts only OnClickItemListener<String>, whose third
     * argument receives the news link.
     */
    private OnClickItemListener mListener;

    @NonNull
    @Override
    public EstateMarketNewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_estate_market_news_text, parent, false);
        return new EstateMarketNewsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateMarketNewsHolder holder, int position) {
        // A null entry returns before anything is written, so the recycled row keeps its previous
        // content.
        final EstateMarketNews marketNews = mEstateMarketNewsList.get(position);
        if (null == marketNews) {
            return;
        }
        holder.titleTV.setText(marketNews.getTitle());
        holder.typeTV.setText(marketNews.getType());
        // A null template is swapped for an empty one, because String.format throws on a null
        // format; the empty template gives blank text.
        holder.viewNumTV.setText(String.format(null == mReadNumModel ? "" : mReadNumModel, marketNews.getViewNum()));
        holder.publishDateTV.setText(marketNews.getPublishDate());

        GlideUtils.loadFix(mContext,
                marketNews.getNewsShowUrl(),
                114,
                74,
                0,
                GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_no_image,
                holder.newsShowIV);

        // Reports the position captured from this bind, 0 and the link of the captured item.
        holder.view.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onClickItem(position, 0, marketNews.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEstateMarketNewsList.size();
    }

    static class EstateMarketNewsHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final TextView titleTV;
        private final TextView typeTV;
        private final TextView viewNumTV;
        private final TextView publishDateTV;
        private final ImageView newsShowIV;


        EstateMarketNewsHolder(View view) {
            super(view);
            this.view = view;
            titleTV = this.view.findViewById(R.id.tv_title);
            typeTV = this.view.findViewById(R.id.tv_type);
            viewNumTV = this.view.findViewById(R.id.tv_view_num);
            publishDateTV = this.view.findViewById(R.id.tv_publish_date);
            newsShowIV = this.view.findViewById(R.id.iv_info_show);
        }
    }

    /**
     * Replacing the template redraws all rows, so each view count is formatted again with the new
     * text.
     */
    public void refreshText(String readNumModel) {
        mReadNumModel = readNumModel;
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into the owned list and redraws all rows; a null argument fails at
     * addAll.
     */
    public void refresh(List<EstateMarketNews> marketNewsList) {
        mEstateMarketNewsList.clear();
        mEstateMarketNewsList.addAll(marketNewsList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }
}

/*
 * Fills a RecyclerView with yellow-book entries. Each row shows an image, a title, an optional
 * type label, an address and a call area that appears only when the entry has a phone number.
 * refresh copies in the data and rebinds every row. Taps go to the nested OnClickItemListener: the
 * call area reports the phone number and the row reports the entry's URL. Nothing happens while no
 * listener is set.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.YellowBook;

import java.util.ArrayList;
import java.util.List;

public class YellowBookAdapter extends RecyclerView.Adapter<YellowBookAdapter.YellowBookViewHolder> {
    private final List<YellowBook> mYellowBookList;
    private final Context mContext;
    /**
     * The type is the nested interface below, not the shared common OnClickItemListener, despite
     * the same simple name.
     */
    private OnClickItemListener mListener;

    public YellowBookAdapter(Context context) {
        mYellowBookList = new ArrayList<>();
        mContext = context;
    }

    @NonNull
    @Override
    public YellowBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_yellow_book, parent, false);
        return new YellowBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YellowBookViewHolder holder, int position) {
        final YellowBook yellowBook = mYellowBookList.get(position);
        if (yellowBook == null) {
            return;
        }
        // Loads the entry's image URL into the row's image view with fit-center scaling and the
        // img_holder_no_image drawable.
        GlideUtils.load(mContext, yellowBook.getYellowBookShowUrl(), 0, GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_no_image, holder.mYellowBookShowIV);
        holder.mYellowBookTitleTV.setText(yellowBook.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so the type label is hidden for either and
        // shown with its text otherwise. Visibility is set in both branches because holders are
        // recycled from rows that may differ.
        if (!TextUtils.isEmpty(yellowBook.getType())) {
            holder.mYellowBookTypeTV.setVisibility(View.VISIBLE);
            holder.mYellowBookTypeTV.setText(yellowBook.getType());
        } else {
            holder.mYellowBookTypeTV.setVisibility(View.GONE);
        }
        holder.mYellowBookAddressTV.setText(yellowBook.getAddress());
        // The call area is hidden when the phone is null or empty. Its click listener is set only
        // when a number exists, and the tap passes that number to the listener rather than
        // dialling.
        if (TextUtils.isEmpty(yellowBook.getPhone())) {
            holder.mCallLayout.setVisibility(View.GONE);
        } else {
            holder.mCallLayout.setVisibility(View.VISIBLE);
            holder.mCallLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCallPhone(yellowBook.getPhone());
                }
            });
        }
        // The row tap reports only the URL, with no position.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(yellowBook.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mYellowBookList.size();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.mListener = listener;
    }

    public void refresh(List<YellowBook> yellowBookList) {
        mYellowBookList.clear();
        mYellowBookList.addAll(yellowBookList);
        notifyDataSetChanged();
    }

    static class YellowBookViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView mYellowBookShowIV;
        private final TextView mYellowBookTitleTV;
        private final TextView mYellowBookTypeTV;
        private final TextView mYellowBookAddressTV;
        private final LinearLayout mCallLayout;

        YellowBookViewHolder(View view) {
            super(view);
            mView = view;

            mYellowBookShowIV = mView.findViewById(R.id.iv_yellow_book_show);
            mYellowBookTitleTV = mView.findViewById(R.id.tv_yellow_book_title);
            mYellowBookTypeTV = mView.findViewById(R.id.tv_yellow_book_type);
            mYellowBookAddressTV = mView.findViewById(R.id.tv_yellow_book_address);
            mCallLayout = mView.findViewById(R.id.layout_call);
        }
    }

    /**
     * Callback contract for row taps: onCallPhone gets the entry's non-empty phone number, and
     * onClickItem gets its URL.
     */
    public interface OnClickItemListener {
        /**
         * 拨打电话
         *
         * @param phone
         */
        void onCallPhone(String phone);

        /**
         * 查看黄页
         *
         * @param url
         */
        void onClickItem(String url);
    }
}

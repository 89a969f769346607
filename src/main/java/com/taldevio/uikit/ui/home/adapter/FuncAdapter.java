/*
 * Shows function shortcut entries, each with an icon and a name from a FuncResp, inflating one of
 * seven layouts by the type fixed at construction. The same type decides how the icon URL is
 * loaded: types 0 to 3 use a plain load, 4 and 5 request 40 by 40, 6 requests 38 by 38, and any
 * other type loads no URL. A drawable carried by the entry is applied after that request. refresh
 * copies in a new list and redraws, and a tap tells the listener only the position.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能列表适配类
 *
 */
public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.FuncViewHolder> {

    private final Context mContext;

    private final List<FuncResp> mFuncList = new ArrayList<>();

    /**
     * The type is fixed at construction and selects both the layout and the icon loading mode, and
     * values outside 0 to 6 fall back to the type 0 layout.
     */
    private final int mType;

    private OnClickItemListener mListener;

    public FuncAdapter(Context context, int type) {
        mContext = context;

        mType = type;
    }

    @NonNull
    @Override
    public FuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (mType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_home, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_house_home, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_resold_home, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_takeout_home, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_common_nav, parent, false);
                break;
            case 5:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_mall_home, parent, false);
                break;
            case 6:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_tuan_home, parent, false);
                break;
            // Unknown types reuse the type 0 layout, but onBindViewHolder has no matching case for
            // them, so no icon URL is requested.
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_home, parent, false);
                break;
        }
        return new FuncViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FuncViewHolder holder, final int position) {
        final FuncResp funcResp = mFuncList.get(position);
        if (funcResp == null) {
            return;
        }

        // Types missing from this switch get no Glide request, and for them the icon is set only
        // if getIconDrawable below returns one.
        switch (mType) {
            case 0:
            case 1:
            case 3:
            case 2:
                GlideUtils.load(mContext, funcResp.getIconUrl(), 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_func, holder.mFuncIV);
                break;
            case 4:
            case 5:
                GlideUtils.loadFix(mContext, funcResp.getIconUrl(), 40, 40, 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_func, holder.mFuncIV);
                break;
            case 6:
                GlideUtils.loadFix(mContext, funcResp.getIconUrl(), 38, 38, 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_func, holder.mFuncIV);
                break;
        }

        holder.mFuncTV.setText(funcResp.getName());

        // Runs after the URL load request, so an entry carrying a local drawable has it applied
        // directly to the icon view.
        if(funcResp.getIconDrawable() != null){
            holder.mFuncIV.setImageDrawable(funcResp.getIconDrawable());
        }

        // The listener gets the bound position, 0 and a null payload, so it has to look the entry
        // up by position in its own data.
        holder.mView.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onClickItem(position, 0, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFuncList.size();
    }

    /**
     * Copies the entries into the adapter-owned list and redraws every row, and null entries are
     * skipped at bind time.
     */
    public void refresh(List<FuncResp> list) {
        mFuncList.clear();
        mFuncList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnClickFuncListener(OnClickItemListener listener) {
        mListener = listener;
    }

    /**
     * Holds the name text and icon found once per inflated row, so every layout must define both
     * ids.
     */
    static class FuncViewHolder extends RecyclerView.ViewHolder {

        private final View mView;

        private final TextView mFuncTV;
        private final ImageView mFuncIV;

        FuncViewHolder(View view) {
            super(view);

            this.mView = view;

            mFuncTV = view.findViewById(R.id.tv_func);
            mFuncIV = view.findViewById(R.id.iv_func);
        }
    }
}

/*
 * Dropdown popup that lists report categories as checkable text rows and reports the tapped row.
 * setData copies the strings into the inner CategoryAdapter, and show anchors the popup to a view.
 * A tap on a row calls the OnClickItemListener with the row position, a type of 0 and the category
 * text. The listener field belongs to the popup and is read by the adapter only when a row is
 * tapped, so setOnClickItemListener may be called before or after setData.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ReportCategoryPopupWindow extends PopupWindow {
    private CategoryAdapter categoryAdapter;
    private OnClickItemListener mListener;

    public ReportCategoryPopupWindow(Context context) {
        super(context);
        init(context);
    }

    public ReportCategoryPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportCategoryPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_report_dropdown, null);
        setContentView(view);
        // Focusable and outside-touchable, with no background drawable of its own, so its whole
        // look comes from the inflated layout.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);

        // Fixed size in dp, converted to pixels for the screen density. For example, at a density
        // of 2, 240 x 148 dp becomes 480 x 296 px.
        setWidth(DensityUtil.dip2px(context, 240));
        setHeight(DensityUtil.dip2px(context, 148));

        RecyclerView categoryRecycler = view.findViewById(R.id.recycler_category);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        categoryAdapter = new CategoryAdapter(context);
        // A 16dp transparent divider spaces the rows without a visible line. The same paint is
        // also passed for the edges, and enabling the last divider adds that gap after the final
        // row.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 16));
        paint.setColor(ResourceUtils.getColor(context, R.color.transparent));
        categoryRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .paint(paint)
                .edgePaint(paint)
                .showLastDivider(true)
                .build());
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * A null list is ignored and the previous categories stay. Otherwise the adapter replaces its
     * contents.
     */
    public void setData(List<String> categoryList) {
        if (categoryList == null) {
            return;
        }
        categoryAdapter.refresh(categoryList);
    }

    /**
     * The showAsDropDown overload that takes a gravity exists only from API 19, so below that this
     * call shows nothing. On newer versions the popup is aligned to the anchor with
     * horizontal-center gravity, shifted by xoff and yoff pixels.
     */
    public void show(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showAsDropDown(anchor, xoff, yoff, Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * An inner, non-static class so it can read the popup's mListener. It keeps its own copy of
     * the list, so later changes to the caller's list do not appear until refresh is called again.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
        private final Context context;
        private final List<String> categoryList = new ArrayList<>();

        CategoryAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_sv_report_spinner, parent, false);
            return new CategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            // A null entry is skipped without setting text or a click listener on the holder.
            String category = categoryList.get(position);
            if (category == null) {
                return;
            }
            holder.categoryCTV.setText(category);
            // The position is captured at bind time. refresh calls notifyDataSetChanged, so after
            // a data change every row is rebound with current positions.
            holder.categoryCTV.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickItem(position, 0, category);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        /**
         * Copies the new list into the adapter's own list and rebinds all rows. The argument is
         * never null here, because setData returns early on null.
         */
        void refresh(List<String> categoryNewList) {
            categoryList.clear();
            categoryList.addAll(categoryNewList);
            notifyDataSetChanged();
        }

        class CategoryHolder extends RecyclerView.ViewHolder {
            private final CheckedTextView categoryCTV;

            CategoryHolder(View itemView) {
                super(itemView);
                categoryCTV = itemView.findViewById(R.id.ctv_content);
            }
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        mListener = listener;
    }
}

/*
 * Shows a dropdown popup that holds one category label. setData stores a category and puts its
 * name on the label. Tapping the label passes that stored category to the registered listener. The
 * popup is focusable, accepts outside touches, and has no background drawable.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldevio.uikit.R;
import com.taldevio.uikit.model.MallSearchCategory;

/**
 * 商城搜索分类 PopupWindow
 */
public class MallCategoryPopupWindow extends PopupWindow {
    private TextView categoryTV;

    /**
     * Stays null until setData gets a non-null category, so taps before that report nothing.
     */
    private MallSearchCategory currentCategory;

    private OnSelectCategoryListener listener;

    public MallCategoryPopupWindow(Context context) {
        super(context);
        init(context);
    }

    public MallCategoryPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MallCategoryPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_mall_dropdown, null);
        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);

        categoryTV = rootView.findViewById(R.id.tv_category);

        // The category and listener are read when the tap happens, so a later setData or listener
        // change takes effect without re-registering.
        categoryTV.setOnClickListener(v -> {
            if (listener != null && currentCategory != null) {
                listener.onSelect(currentCategory);
            }
        });
    }

    public void setData(MallSearchCategory category) {
        // A null category is ignored, so the previous category and label stay as they were.
        if (category == null) return;

        currentCategory = category;
        categoryTV.setText(category.getName());
    }

    public void show(View anchor, int offsetX, int offsetY) {
        // The offsets are applied from the anchor's lower edge, and the popup is aligned with the
        // given horizontal gravity.
        this.showAsDropDown(anchor, offsetX, offsetY, Gravity.CENTER_HORIZONTAL);
    }

    public void setOnSelectCategoryListener(OnSelectCategoryListener listener) {
        this.listener = listener;
    }

    public interface OnSelectCategoryListener {
        void onSelect(MallSearchCategory category);
    }
}

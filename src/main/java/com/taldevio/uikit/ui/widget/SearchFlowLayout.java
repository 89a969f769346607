/*
 * Lays out keyword tags as a flow of rows, starting a new row when the next tag would pass the
 * right padding. onMeasure and onLayout walk the children in the same order with the same wrap
 * rule, so the measured height matches where the children are placed. mSpacing is used both
 * between tags in a row and between rows. addTagViewList replaces all children with freshly styled
 * TextViews whose clicks go to the listener.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.SearchKeywords;

import java.util.List;

/**
 * 搜索关键词标签的流式布局：标签从左到右排列，一行放不下时换行
 */
public class SearchFlowLayout extends ViewGroup {
    private final Context mContext;
    /**
     * 10dp, used for the horizontal gap between tags and the vertical gap between rows.
     */
    private final int mSpacing; // 标签间距

    private OnClickSearchTagListener mListener;

    public SearchFlowLayout(Context context) {
        this(context, null);
    }

    public SearchFlowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFlowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mSpacing = DensityUtil.dip2px(context, 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space available for tags once the horizontal padding is removed.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // measureChild takes the parent's padding off the specs before measuring the tag.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A row wraps only when it already holds a tag, so a tag wider than maxWidth still
            // gets a row of its own. For example, with maxWidth 300, spacing 10 and three 120px
            // tags, lineWidth is 260 after two tags, and 260 + 120 > 300, so the third tag wraps.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The spacing after each tag is included here and stands in for the gap before the
            // next one.
            lineWidth += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row is added without trailing spacing; with no children the height is just the
        // vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Width always takes the full spec size; only the height is resolved against its spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in this view's own coordinates, so left = paddingLeft + lineWidth makes
        // the wrap test below equal to the one in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same rule as onMeasure: left greater than the left padding means the row already
            // holds a tag.
            if (left > getPaddingLeft() && left + child.getMeasuredWidth() > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    /**
     * 用关键词列表替换全部标签
     *
     * @param keywordsList 关键词
     * @param isHistory    历史搜索为纯文本；热门搜索的关键词为 HTML
     */
    public void addTagViewList(List<SearchKeywords> keywordsList, boolean isHistory) {
        // Removes the old tags first, so the list replaces the current ones rather than being
        // added to them.
        removeAllViews();
        for (SearchKeywords keywords : keywordsList) {
            TextView tagTV = new TextView(mContext);
            // Hot keywords are parsed as HTML; history keywords are shown as plain text.
            tagTV.setText(isHistory ? keywords.getKeyword() : Html.fromHtml(keywords.getKeyword()));
            tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tagTV.setTextColor(ResourceUtils.getColor(mContext, R.color.color_38383b));
            tagTV.setSingleLine();
            int paddingX = DensityUtil.dip2px(mContext, 12);
            int paddingY = DensityUtil.dip2px(mContext, 5);
            tagTV.setPadding(paddingX, paddingY, paddingX, paddingY);
            GradientDrawable background = new GradientDrawable();
            background.setColor(ResourceUtils.getColor(mContext, R.color.color_f5f5f7));
            background.setCornerRadius(DensityUtil.dip2px(mContext, 14));
            tagTV.setBackground(background);
            // Each lambda captures its own keywords item, so a tap reports the tag that was
            // pressed.
            tagTV.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickSearchTag(keywords);
                }
            });
            addView(tagTV);
        }
    }

    public void setOnClickSearchTagListener(OnClickSearchTagListener listener) {
        mListener = listener;
    }

    public interface OnClickSearchTagListener {
        void onClickSearchTag(SearchKeywords searchKeywords);
    }
}

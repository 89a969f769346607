/*
 * The same load-more footer, with spinner tint and label color taken from the color_f73725
 * resource instead.
 */
package com.taldevio.uikit.ui.widget.footer;

import android.content.Context;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;

/**
 * 团购列表的加载更多底部，主题红色文字
 */
public class TuanFooter extends LoadMoreFooter {

    public TuanFooter(Context context) {
        super(context, ResourceUtils.getColor(context, R.color.color_f73725));
    }
}

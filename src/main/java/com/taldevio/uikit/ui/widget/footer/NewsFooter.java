/*
 * Load-more footer whose spinner tint and label color come from the color_a0a0a0 resource through
 * ResourceUtils.
 */
package com.taldevio.uikit.ui.widget.footer;

import android.content.Context;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;

/**
 * 资讯列表的加载更多底部，灰色文字
 */
public class NewsFooter extends LoadMoreFooter {

    public NewsFooter(Context context) {
        super(context, ResourceUtils.getColor(context, R.color.color_a0a0a0));
    }
}

/*
 * Immutable event carrying one selected PostCategory, set once in the constructor and read through
 * getCategory.
 */
package com.taldevio.uikit.common.event;

import com.taldevio.uikit.ui.post.category.PostCategory;

/**
 * 分类信息选择分类后回调
 *
 */
public class EventOnSelectPostCategory {
    private final PostCategory category;

    public EventOnSelectPostCategory(PostCategory category) {
        this.category = category;
    }

    public PostCategory getCategory() {
        return category;
    }
}

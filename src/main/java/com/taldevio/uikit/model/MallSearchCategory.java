/*
 * Pairs a numeric category code with its display name; the constructor sets both, and setters
 * allow later changes.
 */
package com.taldevio.uikit.model;

public class MallSearchCategory {
    // categoryId 1: 商品, 2: 店铺
    private int categoryId;
    private String name;

    /**
     * The code is not checked against the values listed above.
     */
    public MallSearchCategory(int categoryId, String name) {
        this.categoryId = categoryId;
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

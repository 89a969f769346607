/*
 * Plain holder for a post category's integer id and display name; the no-argument constructor
 * leaves id at 0 and name null until the setters run.
 */
package com.taldevio.uikit.ui.post.category;

/**
 * 发布分类信息时选择的分类
 */
public class PostCategory {
    private int id;
    private String name;

    public PostCategory() {
    }

    public PostCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

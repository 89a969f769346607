/*
 * Pairs a tool's display name with an int resource id, which stays 0 until setToolResId is called.
 */
package com.taldevio.uikit.model;

public class ConvenienceTool {
    private String toolName;
    private int toolResId;

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public int getToolResId() {
        return toolResId;
    }

    public void setToolResId(int toolResId) {
        this.toolResId = toolResId;
    }
}

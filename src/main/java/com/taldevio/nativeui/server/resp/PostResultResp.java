package com.taldevio.nativeui.server.resp;

/**
 * Exposes only the url nested under info, or null when info is missing.
 */
public class PostResultResp {

    // 发布后的帖子
    private PostInfo info;

    public String getUrl() {
        return info == null ? null : info.url;
    }

    private static class PostInfo {
        private String url;
    }

}

/*
 * Wraps a TextSiteConfigResp held in siteConfig; it stays null until set or deserialized.
 */
package com.taldevio.nativeui.server.resp;

public class MultiLanguageTextResp {

    private TextSiteConfigResp siteConfig;

    public TextSiteConfigResp getSiteConfig() {
        return siteConfig;
    }

    public void setSiteConfig(TextSiteConfigResp siteConfig) {
        this.siteConfig = siteConfig;
    }

}

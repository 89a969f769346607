/*
 * Describes one share-grid entry: either a platform type from the share SDK, whose icons are
 * looked up on demand, or a fixed drawable id with no platform type, as used for the copy-link
 * entry. Icon fields start at -1, meaning unresolved, and each getter caches the drawable it picks
 * so later calls skip the switch.
 */
package com.taldevio.uikit.ui.share;

import com.taldevio.uikit.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class PlatformInfo {
    private SHARE_MEDIA    platformType;
    private String         name;
    private int            platformIcon      = -1;
    private int            platformGreyIcon  = -1;


    public PlatformInfo() {
    }

    /**
     * 使用平台类型构造
     *
     * @param platformType 平台类型
     * @param name         名称
     */
    public PlatformInfo(SHARE_MEDIA platformType, String name) {
        this.platformType = platformType;
        this.name = name;

    }

    /**
     * Leaves platformType null, so the icon getters return the given id without consulting a
     * platform; callers tell such entries apart by comparing the icon id.
     */
    public PlatformInfo(int drawbalResId, String name) {
        this.platformIcon = drawbalResId;
        this.name = name;
    }

    public SHARE_MEDIA getPlatformType() {
        return platformType;
    }

    public void setPlatformType(SHARE_MEDIA platformType) {
        this.platformType = platformType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlatformIcon() {
        // With the icon still -1 the platform type must be non-null, because a switch on a null
        // enum throws NullPointerException; a type outside the six cases leaves -1, which is
        // returned and rechecked on the next call.
        if (platformIcon == -1) {
            switch (platformType) {
            case QQ:
                platformIcon = R.drawable.umeng_socialize_qq;
                break;
            case WEIXIN:
                platformIcon = R.drawable.umeng_socialize_wechat;
                break;
            case WEIXIN_CIRCLE:
                platformIcon = R.drawable.umeng_socialize_wxcircle;
                break;
            case SINA:
                platformIcon = R.drawable.umeng_socialize_sina;
                break;
            case QZONE:
                platformIcon = R.drawable.umeng_socialize_qzone;
                break;
            case FACEBOOK:
                platformIcon = R.drawable.umeng_socialize_facebook;
                break;
            default:
                break;
            }
        }
        return platformIcon;
    }

    public void setPlatformIcon(int platformIcon) {
        this.platformIcon = platformIcon;
    }

    public int getPlatformGreyIcon() {
        if (platformGreyIcon == -1) {
            // Resolves to the same drawables as getPlatformIcon, cached separately in
            // platformGreyIcon.
            switch (platformType) {
            case QQ:
                platformGreyIcon = R.drawable.umeng_socialize_qq;
                break;
            case WEIXIN:
                platformGreyIcon = R.drawable.umeng_socialize_wechat;
                break;
            case WEIXIN_CIRCLE:
                platformGreyIcon = R.drawable.umeng_socialize_wxcircle;
                break;
            case SINA:
                platformGreyIcon = R.drawable.umeng_socialize_sina;
                break;
            case QZONE:
                platformGreyIcon = R.drawable.umeng_socialize_qzone;
                break;
            case FACEBOOK:
                platformGreyIcon = R.drawable.umeng_socialize_facebook;
                break;
            default:
                break;
            }
        }
        return platformGreyIcon;
    }

    public void setPlatformGreyIcon(int platformGreyIcon) {
        this.platformGreyIcon = platformGreyIcon;
    }
}

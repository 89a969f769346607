/*
 * Shares a web link through the Umeng share SDK to a platform the caller chooses. The share
 * model's title, summary and image URL become the link card.
 */
package com.taldevio.function.receiver;

import android.app.Activity;

import com.taldevio.business.model.ShareInfoModel;
import com.taldevio.function.command.base.Receiver;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UMengShareReceiver extends Receiver {

    //把网页链接分享到指定平台
    public void share(Activity activity, SHARE_MEDIA shareMedia, ShareInfoModel shareInfo, UMShareListener umShareListener) {
        // Without an activity or share data, nothing is sent and the listener is never called.
        if (activity == null || shareInfo == null) {
            return;
        }

        UMWeb web = new UMWeb(shareInfo.getUrl());
        web.setTitle(shareInfo.getTitle());
        // The thumbnail is built from the image URL string exactly as stored in the model.
        web.setThumb(new UMImage(activity, shareInfo.getImageUrl()));
        web.setDescription(shareInfo.getSummary());
        new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(umShareListener).share();
    }
}

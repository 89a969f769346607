/*
 * Shows a bottom-anchored dialog with a four-column grid of share targets and routes a tap either
 * to the clipboard or to the UMeng share SDK. newInstance stores the share model and the copy link
 * as arguments; onCreate reads them, loads default labels and builds one share listener reused by
 * every share call. onCreateDialog must run initView before refreshData, since refreshData hands
 * the list to the adapter created there, and refreshText last, since it searches that list for the
 * copy-link entry. Each tap on a platform picks image sharing or link sharing from the model's
 * isShareImage flag and then dismisses the dialog.
 */
package com.taldevio.uikit.ui.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.business.model.ShareInfoModel;
import com.taldevio.function.receiver.UMengShareReceiver;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import com.tencent.smtt.sdk.URLUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_SHARE_INFO = "ShareDialogFragment.shareInfo";
    private static final String EXTRA_COPY_LINK = "ShareDialogFragment.copyLink";
    private Context mContext;

    /**
     * Copy-link label and success toast text; they start from string resources and are replaced by
     * site-config text in refreshText when present.
     */
    private String mCopyLinkModel;
    private String mCopyLinkSuccessModel;
    private ShareInfoModel mShareInfo;
    private String mCopyLink;
    private SharePlatformAdapter mPlatformAdapter;
    private UMShareListener mUMShareListener;

    /**
     * Entries shown in the grid; the adapter copies the references, so renaming an item through
     * the adapter also changes it here.
     */
    private final List<PlatformInfo> mPlatformInfoList = new ArrayList<>();

    public static ShareDialogFragment newInstance(ShareInfoModel shareInfo, String copyLink) {
        ShareDialogFragment shareDialog = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SHARE_INFO, shareInfo);
        bundle.putString(EXTRA_COPY_LINK, copyLink);
        shareDialog.setArguments(bundle);
        return shareDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mCopyLinkModel = getString(R.string.copy_link);
        mCopyLinkSuccessModel = getString(R.string.copy_success);

        Bundle arguments = getArguments();
        // Without arguments the model is null, which makes taps on platform entries do nothing,
        // and the copy link becomes an empty string.
        mShareInfo = (arguments == null) ? null : arguments.getParcelable(EXTRA_SHARE_INFO);
        mCopyLink = (arguments == null) ? "" : arguments.getString(EXTRA_COPY_LINK);

        // Only errors are surfaced, as a short toast of the throwable's message; start, result and
        // cancel are ignored.
        mUMShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (t != null) {
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without a host activity the default dialog is used instead of the styled bottom dialog.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), R.style.CommentDimBottomDialog);
        }

        ViewGroup root = null;
        Window window = dialog.getWindow();
        if (window != null) {
            root = (ViewGroup) window.getDecorView();
            window.getAttributes().windowAnimations = R.style.translationDialogAnim;
        }
        // The decor view is passed only so the inflated root gets layout params; attachToRoot
        // false leaves attaching to setContentView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_share, root, false);

        initView(view);
        refreshData();
        refreshText();


        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setLocation(dialog);

        return dialog;
    }

    //设置窗口位置
    private void setLocation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Anchors the window to the bottom edge, spanning the full width and only as tall as its
        // content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initView(View parentView) {
        TextView tvCancel = parentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dismiss());

        RecyclerView recyclerView = parentView.findViewById(R.id.recycler_share_platform);
        // Four columns, so the seven entries shown outside Simplified Chinese fill a row of four
        // and a row of three, while six entries give four and two.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        //每个分享平台的间距
        final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        // Both paints are transparent, so the decorations only add space: 17dp between items and
        // 25dp for the horizontal decoration's edges, converted to pixels for the screen density;
        // the vertical decoration uses the 17dp paint for its edges too.
        dividerPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 17f));
        dividerPaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        //距离屏幕左右间距
        final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        edgePaint.setStrokeWidth(DensityUtil.dip2px(mContext, 25f));
        edgePaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));

        VerticalDividerItemDecoration verticalItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(dividerPaint)
                .edgePaint(dividerPaint)
                .showLastDivider(true)
                .build();
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(dividerPaint)
                .edgePaint(edgePaint)
                .verticalDivider(verticalItemDecoration)
                .showLastDivider(true)
                .build());
        recyclerView.addItemDecoration(verticalItemDecoration);

        mPlatformAdapter = new SharePlatformAdapter(mContext);
        recyclerView.setAdapter(mPlatformAdapter);
        mPlatformAdapter.setOnClickShareListener((index, actionId, info) -> {
            // The copy-link entry has no platform type, so it is recognised by its drawable id,
            // and it is checked before the model so copying works even when no share model was
            // passed.
            if (info.getPlatformIcon() == R.drawable.img_copy_link) {
                copyLink(mCopyLink);
                dismiss();
                return;
            }
            if (mShareInfo == null) {
                return;
            }

            if (mShareInfo.isShareImage()) {
                shareImage(info.getPlatformType());
                dismiss();
            } else {
                share(info.getPlatformType());
                dismiss();
            }
        });
    }

    private void copyLink(String link) {
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is stored as a raw URI clip labelled "link"; the toast appears only if the
        // clipboard then holds a primary clip.
        clip.setPrimaryClip(ClipData.newRawUri("link", Uri.parse(link)));
        if (clip.hasPrimaryClip()) {
            Toast.makeText(mContext, mCopyLinkSuccessModel, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void share(SHARE_MEDIA shareMedia) {
        if (mShareInfo == null) {
            return;
        }

        ShareAction shareAction = new ShareAction(getActivity()).setPlatform(shareMedia);
        // The thumbnail falls back to the app's launcher icon when the model has no image URL.
        UMImage thumb;
        if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
            thumb = new UMImage(mContext, mShareInfo.getImageUrl());
        } else {
            thumb = new UMImage(mContext, R.mipmap.icon);
        }
        thumb.compressStyle = UMImage.CompressStyle.SCALE;

        // Without a title only the thumbnail image is shared; with one, a web card carrying URL,
        // title, thumbnail and description is shared, the description being a single space when
        // the summary is empty.
        if (TextUtils.isEmpty(mShareInfo.getTitle())) {
            shareAction.withMedia(thumb);
        } else {
            UMWeb web = new UMWeb(mShareInfo.getUrl());
            web.setTitle(mShareInfo.getTitle());
            web.setThumb(thumb);
            if (!TextUtils.isEmpty(mShareInfo.getSummary())) {
                web.setDescription(mShareInfo.getSummary());
            } else {
                web.setDescription(" ");
            }
            shareAction.withMedia(web);
        }

        // Accompanying text follows the same rule: the summary, or a single space when it is
        // empty.
        if (!TextUtils.isEmpty(mShareInfo.getSummary())) {
            shareAction.withText(mShareInfo.getSummary());
        } else {
            shareAction.withText(" ");
        }
        shareAction.setCallback(mUMShareListener).share();
    }

    private void shareImage(SHARE_MEDIA shareMedia) {
        if (mShareInfo == null) {
            return;
        }

        // imageUrl holds either a URL, shared directly, or a comma-separated string whose second
        // field is Base64 image data; for "header,payload" the bytes come from decoding "payload",
        // and any fields after the second are ignored.
        String content = mShareInfo.getImageUrl();
        if (URLUtil.isValidUrl(content)) {
            shareImageUrl(shareMedia, content);
        } else {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String[] arrays = content.split(",");
            // A string with no comma has nothing to decode, so nothing is shared.
            if (arrays.length < 2) {
                return;
            }
            Logger.i(UMengShareReceiver.class.getSimpleName() + ", shareImage base64=" + arrays[1]);
            byte[] decode = Base64.decode(arrays[1], Base64.DEFAULT);
            shareImageBitmap(shareMedia, decode);
        }
    }

    private void shareImageUrl(SHARE_MEDIA shareMedia, String shareContent) {
        if (TextUtils.isEmpty(shareContent)) {
            return;
        }
        ShareAction shareAction = new ShareAction(getActivity()).setPlatform(shareMedia);
        UMImage image = new UMImage(mContext, shareContent);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        shareAction.withMedia(image);
        shareAction.setCallback(mUMShareListener).share();
    }

    private void shareImageBitmap(SHARE_MEDIA shareMedia, byte[] decode) {
        if (decode == null) {
            return;
        }
        // Unlike shareImageUrl, this sets the text to a single space alongside the image.
        ShareAction shareAction = new ShareAction(getActivity()).setPlatform(shareMedia);
        UMImage image = new UMImage(mContext, decode);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        shareAction.withText(" ").withMedia(image);
        shareAction.setCallback(mUMShareListener).share();
    }

    private void refreshData() {
        // Fixed order with copy-link sixth; Facebook, when added, comes after it. Entries are
        // appended to whatever the list already holds.
        mPlatformInfoList.add(new PlatformInfo(SHARE_MEDIA.SINA, "新浪"));
        mPlatformInfoList.add(new PlatformInfo(SHARE_MEDIA.QQ, "QQ"));
        mPlatformInfoList.add(new PlatformInfo(SHARE_MEDIA.QZONE, "QQ空间"));
        mPlatformInfoList.add(new PlatformInfo(SHARE_MEDIA.WEIXIN, "微信"));
        mPlatformInfoList.add(new PlatformInfo(SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈"));
        mPlatformInfoList.add(new PlatformInfo(R.drawable.img_copy_link, mCopyLinkModel));
        if (!isSimplyChineseLang(mContext)) {
            mPlatformInfoList.add(new PlatformInfo(SHARE_MEDIA.FACEBOOK, "Facebook"));
        }
        mPlatformAdapter.refresh(mPlatformInfoList);
    }

    /**
     * Counts a null context or an empty stored language as Simplified Chinese; otherwise only the
     * exact string "zh-CN" matches, so "zh-TW" or "en" return false and Facebook is offered.
     */
    private boolean isSimplyChineseLang(Context context) {
        if (context == null) {
            return true;
        }
        String language = AccountUtils.getLanguage(context);
        return TextUtils.isEmpty(language) || "zh-CN".equals(language);
    }

    private void refreshText() {
        // Gson returns null for null or empty JSON, which, like a missing site config, leaves the
        // resource labels in place.
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(mContext);
        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageText = gson.fromJson(multiLanguageJson,
                MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = multiLanguageText == null ? null :
                multiLanguageText.getSiteConfig();
        if (siteConfig == null) {
            return;
        }
        // The success text takes effect on the next copy, while the new link label must be pushed
        // into the adapter's item before the cell redraws it.
        mCopyLinkModel = siteConfig.getTextCopyLink();
        mCopyLinkSuccessModel = siteConfig.getTextCopySuccess();
        // the copy-link item is not always last (Facebook may follow it)
        for (int i = 0; i < mPlatformInfoList.size(); i++) {
            if (mPlatformInfoList.get(i).getPlatformIcon() == R.drawable.img_copy_link) {
                mPlatformAdapter.refreshItemInfo(i, mCopyLinkModel);
                break;
            }
        }
    }

}

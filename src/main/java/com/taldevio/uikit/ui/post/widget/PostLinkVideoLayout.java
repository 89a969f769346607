/*
 * Shows an online video link as a removable block in a com.tencent.smtt WebView. setVideoLink uses
 * Jsoup to put the link into an iframe tag and loads it wrapped in a minimal HTML page as inline
 * data. Any navigation inside the view is cancelled and the same iframe page is loaded again. The
 * delete icon forwards taps to the OnDeleteVideoListener.
 */
package com.taldevio.uikit.ui.post.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.taldevio.uikit.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class PostLinkVideoLayout extends RelativeLayout {
    private final String TAG = PostLinkVideoLayout.class.getSimpleName();

    private WebView mLinkVideoWebView;
    /**
     * Starts empty so getVideoLink returns an empty string before setVideoLink is called.
     */
    private String mVideoLink = "";
    private OnDeleteVideoListener onDeleteVideoListener;
    /**
     * Built in setVideoLink and reused by shouldOverrideUrlLoading whenever the page tries to
     * navigate.
     */
    private String mIFrameLink;

    interface OnDeleteVideoListener{
        void onDelete(View v);
    }

    public PostLinkVideoLayout(Context context) {
        super(context);
        initView(context);
    }

    public String getVideoLink() {
        return mVideoLink;
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_post_link_video, this);
        ImageView deleteVideo = view.findViewById(R.id.iv_delete_video);
        // The inflate call with this layout as root returns the layout itself, so the listener
        // receives this block. The listener must be set before the icon is tapped.
        deleteVideo.setOnClickListener(v -> onDeleteVideoListener.onDelete(view));

        mLinkVideoWebView = findViewById(R.id.link_video_webview);
        mLinkVideoWebView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        WebSettings webSettings = mLinkVideoWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0 is the mixed-content mode that allows all mixed content.
            webSettings.setMixedContentMode(0); // 允许混合内容
        }

        mLinkVideoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                int webViewHeight = webView.getView().getHeight();

                String iframeHtml = "<html><body>" + mIFrameLink + "</body></html>";
                // A null base URL loads the markup as inline data with no origin page.
                webView.loadDataWithBaseURL(null, iframeHtml, "text/html", "utf-8", null);
                return true;
            }
            // 网页加载完成调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e(TAG, "网页加载完成");
            }
            // 加载网页开始调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e(TAG, "正在加载网页");

            }

        });

    }

    public void setVideoLink(String videoLink) {
        mVideoLink = videoLink;

        // Example: a link L becomes an iframe with src="L", full width and height,
        // allowfullscreen, and no frame border.
        mIFrameLink = parseHtml(videoLink);
        String iframeHtml = "<html><body>" + mIFrameLink + "</body></html>";
        mLinkVideoWebView.loadDataWithBaseURL(null, iframeHtml, "text/html", "utf-8", null);

    }

    private String parseHtml(String videoLink) {
        String iframeStr = "<iframe frameborder=\"0\" width=\"100%\" height=\"100%\" src=\"\" allowfullscreen></iframe>";
        // The link is put in with Jsoup's attr call rather than by joining strings, so quotes in
        // the link are escaped when the tag is written out.
        Elements iframeElement = Jsoup.parse(iframeStr).getElementsByTag("iframe");
        iframeElement.attr("src", videoLink);
        Log.e(TAG, "element:" + iframeElement.toString());
        return iframeElement.toString();
    }

    public void setOnDeleteVideoListener(OnDeleteVideoListener onDeleteVideoListener) {
        this.onDeleteVideoListener = onDeleteVideoListener;
    }
}

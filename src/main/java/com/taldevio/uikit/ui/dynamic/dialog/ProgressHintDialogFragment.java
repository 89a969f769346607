/*
 * Shows a full-screen overlay that holds one of three messages picked by an int code: loading,
 * uploading, or video too full. The code comes from the newInstance arguments and is read in
 * onCreate. onCreateDialog inflates the layout, and initView toggles the views for that code and
 * then applies server-provided texts. For the too-full code, a dismiss task is posted on a
 * main-looper handler with a 3000 ms delay. onDestroy clears that handler so the task cannot run
 * after the fragment is destroyed.
 */
package com.taldevio.uikit.ui.dynamic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 视频进度提示界面
 */
public class ProgressHintDialogFragment extends DialogFragment {

    /**
     * Source-retention int def: it lets lint check calls to newInstance and leaves no trace at
     * runtime.
     */
    @IntDef({CONTENT_IN_LOADING, CONTENT_VIDEO_TOO_FULL, CONTENT_IN_UPLOADING})
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    private @interface HintCode {
    }

    private static final String EXTRA_SHOW_CONTENT = "ProgressHintDialogFragment.showContent";

    public static final int CONTENT_IN_LOADING = 1;
    public static final int CONTENT_VIDEO_TOO_FULL = 2;
    public static final int CONTENT_IN_UPLOADING = 3;

    /**
     * Created in onCreate. Its only job is to carry the delayed dismissTask; HintHandler itself
     * handles no messages.
     */
    private HintHandler handler;
    private @HintCode int showContent;
    private TextView mInLoadingTV;
    private TextView mVideoTooFullToDeleteTV;
    private TextView mInUploadingTV;

    public static ProgressHintDialogFragment newInstance(@HintCode int showContent) {
        ProgressHintDialogFragment fragment = new ProgressHintDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SHOW_CONTENT, showContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is tied to the main looper, so dismissTask runs on the UI thread no matter
        // which thread the fragment was set up from.
        handler = new HintHandler(Looper.getMainLooper(), this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument falls back to CONTENT_IN_LOADING, the same value used when there
            // are no arguments at all.
            showContent = arguments.getInt(EXTRA_SHOW_CONTENT, CONTENT_IN_LOADING);
        } else {
            showContent = CONTENT_IN_LOADING;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message, including a dismissTask
            // still waiting on its 3000 ms delay.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), R.style.TransparentBgDialog);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup viewGroup = null;
        Window window = dialog.getWindow();
        if (window != null) {
            viewGroup = (ViewGroup) window.getDecorView();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_video_process_hint,
                viewGroup, false);
        initView(view);
        dialog.setContentView(view);
        // Outside touches do not close this overlay. In the too-full case it closes itself through
        // dismissTask.
        dialog.setCanceledOnTouchOutside(false);
        setLocation(dialog);
        return dialog;
    }

    private void initView(View view) {
        mInLoadingTV = view.findViewById(R.id.tv_in_loading);
        mInUploadingTV = view.findViewById(R.id.tv_in_uploading);
        LinearLayout layoutInLoading = view.findViewById(R.id.layout_in_loading);
        mVideoTooFullToDeleteTV = view.findViewById(R.id.tv_video_too_full_to_delete);
        // The loading and uploading cases share layoutInLoading and show one text each. The
        // too-full case hides that layout and shows its own text. Any other value changes no
        // visibility and keeps the layout's defaults.
        switch (showContent) {
            case CONTENT_IN_LOADING: {
                layoutInLoading.setVisibility(View.VISIBLE);
                mInLoadingTV.setVisibility(View.VISIBLE);
                mInUploadingTV.setVisibility(View.GONE);
                mVideoTooFullToDeleteTV.setVisibility(View.GONE);
            }
            break;
            case CONTENT_IN_UPLOADING: {
                layoutInLoading.setVisibility(View.VISIBLE);
                mInLoadingTV.setVisibility(View.GONE);
                mInUploadingTV.setVisibility(View.VISIBLE);
                mVideoTooFullToDeleteTV.setVisibility(View.GONE);
            }
            break;
            case CONTENT_VIDEO_TOO_FULL: {
                layoutInLoading.setVisibility(View.GONE);
                mVideoTooFullToDeleteTV.setVisibility(View.VISIBLE);
                // dismissAllowingStateLoss is used, so the delayed close still runs if the state
                // has already been saved when the 3 s elapse.
                handler.postDelayed(dismissTask, 3_000);
            }
            break;
            default:
        }
        // Called last because it writes into the three TextViews found above; calling it earlier
        // would hit null fields.
        refreshText();
    }

    private void setLocation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 隐藏状态栏之后，window的高度就是整个屏幕全部高度了
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(layoutParams);
    }

    private void refreshText() {
        if (getActivity() == null) {
            return;
        }
        // 回显多语言
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity());
        Gson gson = new Gson();
        // A null parse result or a missing site config returns early, keeping the texts from the
        // layout.
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp multiLanguageText = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (multiLanguageText == null) {
            return;
        }
        mInLoadingTV.setText(multiLanguageText.getTextInLoading());
        mVideoTooFullToDeleteTV.setText(multiLanguageText.getTextVideoTooFullToDelete());
        mInUploadingTV.setText(multiLanguageText.getTextInUpload());
    }

    /**
     * Subclasses HNWeakHandler and passes this fragment as its target. Its empty handleMessage
     * means it serves only to post and remove runnables.
     */
    private static class HintHandler extends HNWeakHandler<ProgressHintDialogFragment> {

        HintHandler(Looper looper, ProgressHintDialogFragment target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(ProgressHintDialogFragment target, Message msg) {

        }
    }

    /**
     * A field initializer runs during construction, so this runnable exists before onCreate even
     * though it is declared at the end of the class.
     */
    private final Runnable dismissTask = this::dismissAllowingStateLoss;
}

/*
 * A full-screen dialog with a transparent background that offers exit, record again and cancel.
 * mContext is captured in onCreate and used later in onCreateDialog to load the localized labels;
 * the fragment lifecycle runs onCreate first. Exit and retry are passed to the
 * OnClickExitVideoListener set by the caller and do not close the dialog. Cancel, a tap on the
 * root view, the back key or an outside touch close it. The labels keep their layout text when no
 * site config is found.
 */
package com.taldevio.uikit.ui.dynamic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;

public class ExitVideoDialogFragment extends DialogFragment {
    private Context mContext;
    private TextView mCaptureRecordRetryTV;
    private TextView mCancelTV;
    private TextView mExitTV;
    /**
     * This listener is optional. While it is null, clicks on exit and retry do nothing.
     */
    private OnClickExitVideoListener mListener;

    public static ExitVideoDialogFragment newInstance() {
        return new ExitVideoDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshText relies on this value. It stays null if the fragment is not attached to an
        // activity.
        mContext = getActivity();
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
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.alphaDialogAnim;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_fragment_exit_video, viewGroup, false);
        initView(view);
        refreshText();
        dialog.setContentView(view);
        // 是否可以返回键消失
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setLocation(dialog);
        return dialog;
    }

    private void setLocation(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window fills the screen, so closing on a tap around the buttons depends on the root
        // view's click listener set in initView.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void initView(View view) {
        // dismissAllowingStateLoss does not throw when the tap comes after the state is saved. The
        // cancel button uses plain dismiss(), which can throw at that point.
        view.setOnClickListener(v -> dismissAllowingStateLoss());
        mCaptureRecordRetryTV = view.findViewById(R.id.tv_capture_record_retry);
        mCaptureRecordRetryTV.setOnClickListener(v -> {
            if (mListener != null) {
                // The listener decides what happens next; the dialog stays open unless the
                // listener closes it.
                mListener.onCaptureRecordRetry();
            }
        });
        mExitTV = view.findViewById(R.id.tv_exit);
        mExitTV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onExit();
            }
        });
        mCancelTV = view.findViewById(R.id.tv_cancel);
        mCancelTV.setOnClickListener(v -> dismiss());
    }

    private void refreshText() {
        // This runs inside onCreateDialog, after onCreate has set mContext.
        String languageJson = MultiLanguageUtils.getMultiLanguageJson(mContext);
        MultiLanguageTextResp languageTextResp = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = (languageTextResp == null ? null : languageTextResp.getSiteConfig());
        if (siteConfig == null) {
            return;
        }
        mExitTV.setText(siteConfig.getTextExit());
        mCaptureRecordRetryTV.setText(siteConfig.getTextCaptureVideoRetry());
        mCancelTV.setText(siteConfig.getTextCancel());
    }

    /**
     * The click lambdas read mListener when a click happens. The listener can therefore be set
     * before or after the dialog is shown.
     */
    public void setOnClickExitVideoListener(OnClickExitVideoListener listener) {
        mListener = listener;
    }

    public interface OnClickExitVideoListener {
        void onExit();

        void onCaptureRecordRetry();
    }
}

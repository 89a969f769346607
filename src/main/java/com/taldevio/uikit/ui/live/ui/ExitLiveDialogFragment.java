/*
 * Shows a titled-less confirmation dialog before the user leaves a live session. Cancel only
 * dismisses it. Confirm finishes the host activity and then dismisses. onCreateDialog inflates the
 * layout, binds the views, overwrites their text from the multi-language JSON, and only then sets
 * the content and sizes the window. refreshText writes to the views, so initView must run before
 * it.
 */
package com.taldevio.uikit.ui.live.ui;

import android.app.Dialog;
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

/**
 * <p>description:退出直播弹窗</p>
 */
public class ExitLiveDialogFragment extends DialogFragment {

    private TextView mCancelTV;
    private TextView mConfirmTV;
    private TextView mExitLiveTextTV;

    /**
     * No arguments are stored. The empty Bundle only gives the fragment a non-null arguments
     * object.
     */
    public static ExitLiveDialogFragment newInstance() {
        Bundle args = new Bundle();
        ExitLiveDialogFragment fragment = new ExitLiveDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog;
        if (getActivity() == null) dialog = super.onCreateDialog(savedInstanceState);
        else dialog = new Dialog(getActivity());

        // Android requires window features to be requested before content is set, so this runs
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // The decor view is passed only so the layout's root parameters can be resolved.
        // attachToRoot is false, and the view is attached later by setContentView.
        final ViewGroup root = window != null ? (ViewGroup) window.getDecorView() : null;

        View view = LayoutInflater.from(getActivity().getApplicationContext())
                .inflate(R.layout.dialog_fragment_exit_live, root, false);
        initView(view);
        refreshText();
        // Outside taps are ignored, but the dialog stays cancelable, so the back key still closes
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        initLocation(dialog);

        return dialog;
    }

    private void initView(View view) {

        mCancelTV = view.findViewById(R.id.tv_cancel);
        mCancelTV.setOnClickListener(v -> {
            this.dismiss();
        });
        mConfirmTV = view.findViewById(R.id.tv_confirm);
        mConfirmTV.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
            // dismissAllowingStateLoss does not throw if the activity state has already been
            // saved, which can happen once finish() has started.
            super.dismissAllowingStateLoss();
        });

        mExitLiveTextTV = view.findViewById(R.id.tv_text_exit_live);
    }

    private void initLocation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Centres the window horizontally and sizes it to the content.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * The layout's built-in text is kept when there is no activity, no JSON, or no site config.
     * Gson returns null for null input. Once a site config exists, each missing entry becomes an
     * empty string instead of the layout's built-in text.
     */
    private void refreshText() {
        if (getActivity() == null) {
            return;
        }
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity());
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);

        TextSiteConfigResp siteConfig = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }

        mExitLiveTextTV.setText(siteConfig.getTextLiveExitHint() == null ? "" : siteConfig.getTextLiveExitHint());

        mConfirmTV.setText(siteConfig.getTextConfirm() == null ? "" : siteConfig.getTextConfirm());
        mCancelTV.setText(siteConfig.getTextCancel() == null ? "" : siteConfig.getTextCancel());
    }
}

/*
 * Shows a full-screen, transparent "more" menu with three entries: homepage, report and publish.
 * Tapping an entry calls the listener set through setListener. The listener receives position 0,
 * one of the NAME_SV_* codes and a null third argument, and nothing happens while no listener is
 * set. Tapping an entry does not close the dialog. Tapping any other part of the root view
 * dismisses it. The entry labels come from the multi-language site config when one is present, and
 * otherwise stay as the layout defines them.
 */
package com.taldevio.uikit.ui.friendcircle;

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
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

public class SVMoreDialogFragment extends DialogFragment {
    /**
     * Item codes passed as the second argument of OnClickItemListener.onClickItem, telling the
     * listener which entry was tapped.
     */
    public static final int NAME_SV_HOMEPAGE = 11;
    public static final int NAME_SV_REPORT = 12;
    public static final int NAME_SV_PUBLISH = 13;

    private Context mContext;
    private OnClickItemListener mListener;

    private TextView homepageTV;
    private TextView reportTV;
    private TextView publishTV;

    /**
     * Takes no arguments; the bundle is empty and the listener has to be supplied afterwards with
     * setListener.
     */
    public static SVMoreDialogFragment newInstance() {
        SVMoreDialogFragment fragment = new SVMoreDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity it falls back to the superclass dialog; otherwise it uses the
        // transparent style.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), R.style.TransparentBgDialog);
        }

        // Requested before setContentView, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup container = null;

        Window window = dialog.getWindow();
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.alphaDialogAnim;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_sv_more, container, false);
        initView(view);
        refreshText();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setLocation(dialog);
        return dialog;
    }

    private void setLocation(Dialog d) {
        Window window = d.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window fills the screen, so taps outside the three entries land on the root view and
        // dismiss the dialog.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initView(View view) {
        // Dismisses with state loss allowed, so a tap after the activity has saved its state does
        // not throw.
        view.setOnClickListener(v -> dismissAllowingStateLoss());

        homepageTV = view.findViewById(R.id.tv_homepage);
        // Entry taps are consumed here and do not reach the root listener, so the dialog stays
        // open unless the listener closes it.
        homepageTV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(0, NAME_SV_HOMEPAGE, null);
            }
        });

        reportTV = view.findViewById(R.id.tv_report);
        reportTV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(0, NAME_SV_REPORT, null);
            }
        });

        publishTV = view.findViewById(R.id.tv_publish);
        publishTV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(0, NAME_SV_PUBLISH, null);
            }
        });
    }

    /**
     * Kept only in this field and not in the arguments, so it must be set again on a fragment
     * instance that the system recreates.
     */
    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }

    /**
     * Must run after initView, because it writes to the text views that initView looks up.
     */
    private void refreshText() {
        String textJson = MultiLanguageUtils.getMultiLanguageJson(mContext);
        Gson gson = new Gson();
        MultiLanguageTextResp result = gson.fromJson(textJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = result == null ? null : result.getSiteConfig();
        // When the JSON holds no site config, the labels defined in the layout stay as they are.
        if (siteConfigResp == null) {
            return;
        }

        homepageTV.setText(siteConfigResp.getTextHomepage());
        reportTV.setText(siteConfigResp.getTextReport());
        publishTV.setText(siteConfigResp.getTextPublish());
    }
}

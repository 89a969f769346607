/*
 * Shows a dialog that explains a needed permission. It offers a cancel button and a button that
 * opens this app's system settings page. The title and button labels are localised from a
 * multi-language JSON string parsed with Gson, and the permission hint is passed in by the caller.
 */
package com.taldevio.function.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taldevio.R;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;

public class PermissionHelper {
    /**
     * Opens the app-details settings screen for this package; it does nothing for a null or
     * destroyed activity.
     */
    private static void openSetting(Activity context) {
        if(context == null || context.isDestroyed()){
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK starts the settings screen as its own task instead of inside this activity's
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static void showPermissionDialog(Activity activity, String permissionHint) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // The dialog is shown before its labels are localised; setting the texts afterwards still
        // updates the visible views.
        Dialog dialog = new Dialog(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_permission, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.show();
        TextView titleView = contentView.findViewById(R.id.tv_title);
        TextView permissionHintView = contentView.findViewById(R.id.tv_permissionHint);
        permissionHintView.setText(permissionHint);
        TextView cancelView = contentView.findViewById(R.id.tv_cancel);
        // Cancel only dismisses; the settings button opens settings first and then dismisses.
        cancelView.setOnClickListener((v)-> dialog.dismiss());
        TextView setView = contentView.findViewById(R.id.tv_go_setting);
        setView.setOnClickListener((v -> {
            openSetting(activity);
            dialog.dismiss();
        }));

        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(activity);
        MultiLanguageTextResp multiLanguageTexts = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp texts = null;
        if (multiLanguageTexts != null) {
            texts = multiLanguageTexts.getSiteConfig();
        }
        // A missing JSON, parse result or site config leaves the title and button texts from the
        // layout.
        if(texts == null){
            return;
        }

        titleView.setText(texts.getTextRequestPermission());
        cancelView.setText(texts.getTextCancel());
        setView.setText(texts.getTextGoSetting());
    }
}

/*
 * Shows a centred dialog asking whether to switch the site to the city passed to newInstance; the
 * city travels in the fragment arguments and onCreate reads it back. onCreateDialog builds the
 * window, wires the views, applies language-pack text and sets size and position. Confirm
 * serializes the city to JSON, updates the cookie and Realm records, resyncs the cookie, posts
 * EventOnSelectCity on EventBus and closes; cancel only closes.
 */
package com.taldevio.uikit.ui.home;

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
import com.taldevio.function.util.CookieRealmHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.event.EventOnSelectCity;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc 切换站点弹窗
 */
public class ToggleCityDialogFragment extends DialogFragment {

    //Extra
    private static final String EXTRA_TOGGLE_CITY = "ToggleCityDialogFragment.mLocCity";
    private Context mContext;

    private TextView mTitleTV, mToggleTV, mCancelTV, mConfirmTV;

    /**
     * The city that confirm switches to; with no arguments it is an empty SiteCityResp, so its
     * name shows as whatever that object returns.
     */
    private SiteCityResp mLocCity;

    public static ToggleCityDialogFragment newInstance(SiteCityResp siteCityResp) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_TOGGLE_CITY, siteCityResp);
        ToggleCityDialogFragment fragment = new ToggleCityDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        mLocCity = bundle == null ? new SiteCityResp() : bundle.getParcelable(EXTRA_TOGGLE_CITY);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dimmed bottom-dialog style needs an activity; when detached, the default
        // DialogFragment dialog is used.
        Dialog dialog = getActivity() != null ?
                new Dialog(getActivity(), R.style.CommentDimBottomDialog) : super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup decorView = window != null ? (ViewGroup) window.getDecorView() : null;
        // The decor view is passed only so the layout's root parameters resolve; it is attached
        // later by setContentView.
        View baseView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_fragment_toggle_city, decorView, false);
        // initView must come first, because refreshText writes into the TextViews it finds.
        initView(baseView);
        refreshText();
        initLocation(dialog);
        // Touches outside the dialog no longer close it, so the user has to pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(baseView);
        return dialog;
    }

    private void initView(View baseView) {
        mCancelTV = baseView.findViewById(R.id.tv_cancel);
        mCancelTV.setOnClickListener(v->{
            dismiss();
        });
        mConfirmTV = baseView.findViewById(R.id.tv_confirm);
        // The steps run in this order: cookie cache from the city JSON, Realm city record, Realm
        // cookie with the updated cookie, cookie resync, then the city event for listeners.
        mConfirmTV.setOnClickListener(v ->{
            Gson gson = new Gson();
            String toggleCityInfoJson = gson.toJson(mLocCity);
            // 更新Cookie缓存
            CookieUtils.syncCookieByCity(mContext, toggleCityInfoJson);
            // 将站点信息更新到数据库
            CookieRealmHelper.updateAppCityJson(mContext, toggleCityInfoJson);
            CookieRealmHelper.updateCurrentCookie(mContext, CookieUtils.getCookie(), toggleCityInfoJson);
            // 同步cookie
            CookieUtils.syncCookie(mContext, null);
            EventBus.getDefault().post(new EventOnSelectCity(mLocCity, false));
            dismiss();
        });
        TextView mLocCityTV = baseView.findViewById(R.id.tv_loc_city);
        mLocCityTV.setText(mLocCity.getChineseName());
        mTitleTV = baseView.findViewById(R.id.tv_title);
        mToggleTV = baseView.findViewById(R.id.tv_toggle_or_not);
    }

    private void initLocation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is fixed at 250dp, and height follows the content.
        lp.width = DensityUtil.dip2px(mContext, 250f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.57f;
        // A negative y moves the centred dialog 60dp above the screen centre.
        lp.y = DensityUtil.dip2px(mContext, -60f);
        window.setAttributes(lp);
    }

    /** 设置多语言包文本数据 */
    private void refreshText() {
        // refreshText needs an activity to read the language pack; without one, or without a site
        // config, the layout text stays.
        if (getActivity() == null) {
            return;
        }

        String multiLanguageStr = MultiLanguageUtils.getMultiLanguageJson(getActivity());
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(multiLanguageStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (null == textSiteConfigResp) return;
        mConfirmTV.setText(textSiteConfigResp.getTextConfirm());
        mCancelTV.setText(textSiteConfigResp.getTextCancel());
        mTitleTV.setText(textSiteConfigResp.getTextCheckCurrentCity());
        mToggleTV.setText(textSiteConfigResp.getTextToggleCity());
    }
}

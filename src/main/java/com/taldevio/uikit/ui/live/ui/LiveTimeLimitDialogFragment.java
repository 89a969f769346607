/*
 * Shows a dialog that cannot be cancelled, stating that the live time limit has been reached. Its
 * only button finishes the host activity. The limit travels as a double in the fragment arguments.
 * onCreate reads it and loads a format template from string resources. initView formats the hint
 * with that template. refreshText may then replace the template and the button text from the
 * multi-language site config and format the hint again.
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
 * <p>description:直播时间限制弹窗</p>
 */
public class LiveTimeLimitDialogFragment extends DialogFragment {
	/**
	 * The Bundle key under which newInstance stores the limit and from which onCreate reads it.
	 */
	private static final String EXTRA_LIMIT_TIME = "extra expired time";
	private double limitTime;

	private TextView mConfirmTV;
	private TextView mLiveTimeLimitHintTV;
	private String liveTimeLimitModel;

	public static LiveTimeLimitDialogFragment newInstance(double expiredTime) {
		Bundle args = new Bundle();
		args.putDouble(EXTRA_LIMIT_TIME, expiredTime);
		LiveTimeLimitDialogFragment fragment = new LiveTimeLimitDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded here because initView formats with it before refreshText can replace it.
		liveTimeLimitModel = getString(R.string.hint_live_time_expired);
		Bundle arguments = getArguments();
		// Without arguments the limit is 30. With arguments but no such key, Bundle.getDouble
		// returns 0.0.
		limitTime = arguments == null ? 30 : arguments.getDouble(EXTRA_LIMIT_TIME);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		final Dialog dialog;
		if (getActivity() == null) dialog = super.onCreateDialog(savedInstanceState);
		else dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = dialog.getWindow();
		final ViewGroup root = window != null ? (ViewGroup) window.getDecorView() : null;

		View view = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.dialog_fragment_live_time_limit, root, false);
		initView(view);
		refreshText();

		dialog.setCanceledOnTouchOutside(false);
		// Blocks both the back key and outside taps, so confirm is the only way out.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		initLocation(dialog);

		return dialog;
	}

	private void initView(View view) {
		mLiveTimeLimitHintTV = view.findViewById(R.id.tv_live_time_limit_hint);
		// The limit is passed as its string form. A limit of 30 therefore fills the placeholder
		// with "30.0".
		mLiveTimeLimitHintTV.setText(String.format(liveTimeLimitModel, String.valueOf(limitTime)));
		mConfirmTV = view.findViewById(R.id.tv_confirm);
		// Confirm finishes the activity but does not dismiss the dialog itself.
		mConfirmTV.setOnClickListener(v -> {
			if (getActivity() != null) {
				getActivity().finish();
			}
		});
	}

	private void initLocation(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Without a site config, the resource template and the hint set in initView remain unchanged.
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

		mConfirmTV.setText(siteConfig.getTextConfirm() == null ? "" : siteConfig.getTextConfirm());

		// A missing site text leaves an empty template, so the hint becomes empty.
		liveTimeLimitModel = siteConfig.getTextLiveTimeExpired() == null ? "" : siteConfig.getTextLiveTimeExpired();
		// The raw double is passed here, unlike initView. The site template's placeholder must
		// therefore accept a double argument.
		mLiveTimeLimitHintTV.setText(String.format(liveTimeLimitModel, limitTime));
	}
}

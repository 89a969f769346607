/*
 * Shows a dialog for tipping a video's uploader, built from video info passed in the fragment
 * arguments. The text names the uploader with the name emphasised. The amount field stays locked
 * until the "other money" view is tapped. The rewards button parses the amount, rejects values
 * over 2000 with a toast, and opens LoadActivity on a reward URL built from the API base URL, the
 * amount and the video id. refreshText may replace the texts and the limit message from the
 * multi-language site config, and setLocation fixes the window size.
 */
package com.taldevio.uikit.ui.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.taldevio.business.API;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.CommunityVideoInfoResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.LoadActivity;

public class SVRewardsDialogFragment extends DialogFragment {
    /**
     * Argument key shared by newInstance and onCreate for the video info.
     */
    private static final String EXTRA_VIDEO_INFO = "SVRewardsDialogFragment.videoInfo";
    private Context mContext;
    private TextView mRewardsToSomeoneTV;
    private TextView mRewardsMoneyET;
    private TextView mOtherMoneyTV;
    private TextView mRewardsTV;
    private TextView mMoneyMaxLimitTV;
    private CommunityVideoInfoResp mVideoInfo;
    /**
     * Message toasted for amounts over 2000; it starts as a resource string and refreshText may
     * replace it.
     */
    private String maxMoneyLimitModel;
    private String mUsername;

    public static SVRewardsDialogFragment newInstance(CommunityVideoInfoResp videoInfo) {
        SVRewardsDialogFragment f = new SVRewardsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VIDEO_INFO, videoInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        maxMoneyLimitModel = getString(R.string.rewards_max_limit_hint);
        Bundle args = getArguments();
        mVideoInfo = args == null ? null : (CommunityVideoInfoResp) args.getParcelable(EXTRA_VIDEO_INFO);
        // Resolved once here so initView and refreshText format and measure the same name; it is
        // empty when there is no video info.
        mUsername = mVideoInfo == null ? "" : mVideoInfo.getUsername();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            // Reuses the report dialog's style when an activity is available.
            dialog = new Dialog(getActivity(), R.style.ReportDialog);
        }
        ViewGroup root = null;
        Window window = dialog.getWindow();
        if (window != null) {
            root = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.translationDialogAnim;
        }
        // The decor view serves only as the parent for layout params; setContentView adds the
        // view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_sv_rewards, root ,false);
        initView(view);
        // Must run after initView, because it writes to the views assigned there.
        refreshText();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setLocation(dialog);
        return dialog;
    }

    private void setLocation(Dialog dlg) {
        Window window = dlg.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The dialog has a fixed size of 250 by 285dp, sits 30dp above centre, and dims the
        // background to 0.57.
        params.width = DensityUtil.dip2px(mContext, 250);
        params.height = DensityUtil.dip2px(mContext, 285);
        params.y = -DensityUtil.dip2px(mContext, 30);
        params.dimAmount = 0.57f;

        window.setAttributes(params);
    }

    private void initView(View root) {
        ImageView closeView = root.findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> dismiss());

        mRewardsToSomeoneTV = root.findViewById(R.id.tv_rewards_someone);
        String rewardsText = ResourceUtils.getString(mContext, R.string.rewards_to_someone, mUsername);
        SpannableString spannableString = new SpannableString(rewardsText);
        // The bold span starts at index 4 and runs for the username's length, so a five-character
        // name bolds indices 4 to 8. Text of four characters or fewer gets no span.
        if (spannableString.length() > 4) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 + mUsername.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mRewardsToSomeoneTV.setText(spannableString);
        mRewardsMoneyET = root.findViewById(R.id.et_reward_money);
        // The amount field cannot take focus until the other-money view is tapped.
        mRewardsMoneyET.setFocusable(false);
        mRewardsMoneyET.setFocusableInTouchMode(false);
        mOtherMoneyTV = root.findViewById(R.id.tv_other_money);
        mOtherMoneyTV.setOnClickListener(v -> {
            // Tapping hides the other-money prompt, shows the limit hint, and unlocks and focuses
            // the amount field.
            mOtherMoneyTV.setVisibility(View.GONE);
            mMoneyMaxLimitTV.setVisibility(View.VISIBLE);
            mRewardsMoneyET.setFocusable(true);
            mRewardsMoneyET.setFocusableInTouchMode(true);
            mRewardsMoneyET.requestFocus();
        });
        mMoneyMaxLimitTV = root.findViewById(R.id.tv_money_limit_hint);
        mRewardsTV = root.findViewById(R.id.tv_rewards);
        mRewardsTV.setOnClickListener(v -> {
            // Without video info there is no id for the URL, so the click is ignored.
            if (mVideoInfo == null) {
                return;
            }
            String moneyStr = mRewardsMoneyET.getText().toString();
            float realMoney;
            try {
                realMoney = Float.parseFloat(moneyStr);
            } catch (NumberFormatException e) {
                // empty or non-numeric amount
                return;
            }
            // Exactly 2000 passes; anything above it toasts the current limit message and stays
            // open.
            if (realMoney > 2000) {
                Toast.makeText(mContext, maxMoneyLimitModel, Toast.LENGTH_SHORT).show();
                return;
            }
            // The amount is appended as a float string, so typing "5" puts "5.0" into the URL.
            String url = API.getInstance().getBaseUrl()
                    + "/include/ajax.php?service=circle&action=reward&amount="
                    + realMoney + "&app=1&&aid=" + mVideoInfo.getId();
            // Opens the reward page and then closes this dialog.
            LoadActivity.open(getActivity(), url);
            dismiss();
        });
    }

    /**
     * Parses the multi-language JSON with Gson. A missing site config leaves every text from
     * initView unchanged.
     */
    private void refreshText() {
        String originStr = MultiLanguageUtils.getMultiLanguageJson(mContext);
        Gson gson = new Gson();

        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(originStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();

        if (textSiteConfigResp == null) {
            return;
        }
        String rewardsText = String.format(textSiteConfigResp.getTextRewardsToSomeone(), mUsername);
        SpannableString spannableString = new SpannableString(rewardsText);
        if (spannableString.length() > 4) {
            // This pass colours the name grey and replaces the text set in initView, so the bold
            // span from initView no longer shows.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#8D8E91")), 4, 4 + mUsername.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mRewardsToSomeoneTV.setText(spannableString);
        mOtherMoneyTV.setText(textSiteConfigResp.getTextOtherMoneyRewards());
        // Updates the toast message so it matches the limit hint shown on screen.
        maxMoneyLimitModel = textSiteConfigResp.getTextMaxRewardsLimit();
        mMoneyMaxLimitTV.setText(textSiteConfigResp.getTextMaxRewardsLimit());
        mRewardsTV.setText(textSiteConfigResp.getTextRewards());
    }
}

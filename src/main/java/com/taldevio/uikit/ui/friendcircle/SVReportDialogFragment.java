/*
 * Shows a dialog for reporting a video whose info arrives through the fragment arguments. The
 * dialog has a hint naming the uploader, a category picker, a contact field and a description
 * capped at 100 characters. onCreate reads the arguments and the default hint template.
 * onCreateDialog inflates the layout, wires the views in initView, lets refreshText swap in texts
 * from the multi-language JSON, then sizes the window in setLocation. Submitting does nothing
 * until a category is picked, and whether the request succeeds or fails the outcome is toasted and
 * the dialog closes.
 */
package com.taldevio.uikit.ui.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.CommunityClientFactory;
import com.taldevio.nativeui.server.resp.CommunityVideoInfoResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.widget.ReportCategoryPopupWindow;

import java.util.Arrays;
import java.util.List;

public class SVReportDialogFragment extends DialogFragment {
    /**
     * Argument key under which newInstance stores the video info and onCreate reads it back.
     */
    private static final String EXTRA_VIDEO_INFO = "SVReportDialogFragment.videoInfo";
    /**
     * Character cap for the description; afterTextChanged cuts longer text down to this length.
     */
    private static final int MAX_NUM_OF_INPUT = 100;

    private EditText mPhoneET;
    private EditText mContentET;
    private TextView mTypeTV;
    private TextView mSubmitTV;
    private ReportCategoryPopupWindow listPopupWindow;
    private String reportContent;
    private Context mContext;
    private CommunityVideoInfoResp mVideoInfo;
    /**
     * Becomes true once a category is picked and is never reset; the submit click returns early
     * while it is false.
     */
    private boolean mCanSubmit = false;
    private TextView mReportHintTV;
    /**
     * Format template for the hint; initView fills it with the uploader's username.
     */
    private String mReportTitleModel;

    /**
     * Storing the video info in the arguments bundle lets the framework restore it when it
     * recreates the fragment.
     */
    public static SVReportDialogFragment newInstance(CommunityVideoInfoResp videoInfo) {
        SVReportDialogFragment f = new SVReportDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VIDEO_INFO, videoInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mReportTitleModel = getString(R.string.report_hint);
        Bundle args = getArguments();
        // Stays null when no arguments were set; later code then shows empty username and title
        // and skips the report request.
        mVideoInfo = args == null ? null : (CommunityVideoInfoResp) args.getParcelable(EXTRA_VIDEO_INFO);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity this falls back to the default dialog, which lacks the ReportDialog
        // style.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), R.style.ReportDialog);
        }
        // The decor view is passed only so inflation can resolve layout params; attachToRoot is
        // false because setContentView adds the view.
        ViewGroup root = null;
        Window window = dialog.getWindow();
        if (window != null) {
            root = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.translationDialogAnim;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_sv_report, root ,false);
        initView(view);
        // Must follow initView, because refreshText writes to the view fields that initView
        // assigns.
        refreshText();

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Runs after setContentView so the size and offset apply to the finished window.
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
        params.width = DensityUtil.dip2px(mContext, 300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With CENTER gravity, a negative y lifts the dialog 30dp above the screen centre.
        params.y = -DensityUtil.dip2px(mContext, 30);
        params.dimAmount = 0.47f;

        window.setAttributes(params);
    }

    private void initView(View root) {
        ImageView closeView = root.findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> dismiss());
        mReportHintTV = root.findViewById(R.id.tv_report_hint);
        mReportHintTV.setText(String.format(mReportTitleModel, mVideoInfo == null ? "" : mVideoInfo.getUsername()));
        TextView titleTV = root.findViewById(R.id.tv_title);
        titleTV.setText(mVideoInfo == null ? "" : mVideoInfo.getContent());
        mPhoneET = root.findViewById(R.id.et_contact);
        mPhoneET.setOnClickListener(v -> {
            mPhoneET.setFocusable(true);
        });
        TextView contentLengthTV = root.findViewById(R.id.tv_content_length);
        // The counter starts at zero before any text is typed.
        contentLengthTV.setText(ResourceUtils.getString(mContext, R.string.report_content_length, 0));
        mContentET = root.findViewById(R.id.et_report_content);
        // These flags keep the keyboard out of fullscreen extract mode and give it a send action.
        mContentET.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                EditorInfo.IME_FLAG_NO_FULLSCREEN |
                EditorInfo.IME_ACTION_SEND);
        mContentET.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter briefly shows the untruncated length. Pasting 120 characters shows
                // 120, then setText below re-enters this method with 100 characters. That pass
                // shows 100 and stops, since 100 is not over the cap.
                reportContent = mContentET.getText().toString();
                int reportContentLength = reportContent.length();
                contentLengthTV.setText(ResourceUtils.getString(mContext, R.string.report_content_length, reportContentLength));
                if (reportContent.length() > MAX_NUM_OF_INPUT) {
                    mContentET.setText(reportContent.substring(0, MAX_NUM_OF_INPUT));
                    // setText resets the cursor, so it is moved back to the end of the kept 100
                    // characters.
                    mContentET.setSelection(MAX_NUM_OF_INPUT);
                }
            }
        });
        mContentET.setOnClickListener(v -> {
            mContentET.setFocusable(true);
        });
        mTypeTV = root.findViewById(R.id.tv_select_content);
        mTypeTV.setOnClickListener(v -> {
            // The category list drops below the type view, offset down by 2dp.
            listPopupWindow.show(mTypeTV, 0, DensityUtil.dip2px(mContext, 2));
        });

        List<String> dataList = Arrays.asList(mContext.getResources().getStringArray(R.array.sv_report_type));
        listPopupWindow = new ReportCategoryPopupWindow(mContext);
        listPopupWindow.setData(dataList);
        // This listener touches mSubmitTV, which is assigned further down; it only runs on a
        // click, by which time initView has finished.
        listPopupWindow.setOnClickItemListener((position, id, item) -> {
            mTypeTV.setText(String.valueOf(item));
            listPopupWindow.dismiss();
            mCanSubmit = true;
            // The checked background marks the button as usable once a category is set.
            mSubmitTV.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_sv_report_submit_checked_bg));
        });
        mSubmitTV = root.findViewById(R.id.cb_submit);
        mSubmitTV.setOnClickListener(v -> {
            if (!mCanSubmit) {
                return;
            }
            // The category is sent as its displayed label, not as a position in the list.
            String type  = mTypeTV.getText().toString();
            String content = mContentET.getText().toString();
            String contact = mPhoneET.getText().toString();
            if (mVideoInfo != null) {
                report(mVideoInfo.getId(), type, content, contact);
            }
        });
    }

    /**
     * A new client is built for each call using the realm cookie string. Touch focus on the submit
     * button is turned off for the request and restored in both callbacks.
     */
    private void report(String nid, String type, String desc, String phone) {
        CommunityClientFactory communityClientFactory = new CommunityClientFactory(CookieUtils.getRealmCookieStr(mContext));
        mSubmitTV.setFocusableInTouchMode(false);
        communityClientFactory.report(nid, type, desc, phone, new HNCallback<String, HNError>() {
            @Override
            public void onFail(HNError error) {
                mSubmitTV.setFocusableInTouchMode(true);
                // A null error produces an empty toast rather than a crash.
                String msg = error == null ? "" : error.msg();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                // The dialog closes on failure too, so a retry means opening the report dialog
                // again.
                SVReportDialogFragment.this.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                mSubmitTV.setFocusableInTouchMode(true);
                // An empty or null result is shown as an empty toast.
                String msg = TextUtils.isEmpty(result) ? "" : result;
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                SVReportDialogFragment.this.dismiss();
            }
        });
    }

    /**
     * Parses the multi-language JSON with Gson. If there is no site config, the resource strings
     * set in initView stay in place.
     */
    private void refreshText() {
        String originStr = MultiLanguageUtils.getMultiLanguageJson(mContext);
        Gson gson = new Gson();

        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(originStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();

        if (textSiteConfigResp == null) {
            return;
        }
        // Replaces the hint that initView built from the resource template with the site-config
        // template.
        mReportHintTV.setText(String.format(textSiteConfigResp.getTextReportSomeOneVideo(),
                mVideoInfo == null ? "" : mVideoInfo.getUsername()));
        mTypeTV.setHint(textSiteConfigResp.getTextSelectReportCategory());
        mPhoneET.setHint(textSiteConfigResp.getTextFillInContactPhone());
        mContentET.setHint(textSiteConfigResp.getTextFillInReportHint());
        mSubmitTV.setText(textSiteConfigResp.getTextSubmit());
    }
}

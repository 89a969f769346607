/*
 * Shows a full-screen recording dialog that hosts a RecordView and a RecordHintView, and passes
 * the record view's hint callbacks on to the hint view. The dialog closes when a recording is too
 * short, when the hint is hidden, or when an EventOnRecordFinish event arrives. The fragment
 * registers with the default EventBus in onCreate and unregisters in onDestroy. An
 * EventOnIsPageCanSlide event switches both the record view's pager sliding and the dismissal on
 * an outside touch.
 */
package com.taldevio.uikit.ui.post;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.taldevio.nativeui.common.event.EventOnIsPageCanSlide;
import com.taldevio.nativeui.common.event.EventOnRecordFinish;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.post.record.RecordHintListener;
import com.taldevio.uikit.ui.widget.RecordHintView;
import com.taldevio.uikit.ui.widget.RecordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordDialogFragment extends DialogFragment {
    private Dialog mRecordDialog;
    private RecordView mRecordView;
    private RecordHintView mRecordHintView;

    /**
     * Read from the arguments in onCreate, which runs before onCreateDialog, so initView sees the
     * final value when it calls setRecordDating.
     */
    private boolean mIsVoiceDatingIntro = false; //录音用于交友语音介绍

    private static final String EXTRA_IS_DATING_VOICE_INTRO = "com.taldevio.uikit.ui.post.RecordDialogFragment.isDatingVoiceIntro";

    /**
     * The flag travels in the arguments rather than in a constructor, so it is still there when
     * the framework recreates the fragment.
     */
    public static RecordDialogFragment newInstance(boolean isDatingVoiceIntro) {
        RecordDialogFragment recordDialogFragment = new RecordDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_DATING_VOICE_INTRO, isDatingVoiceIntro);
        recordDialogFragment.setArguments(args);

        return recordDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an attached activity, the default dialog is used, without the BottomRecordDialog
        // style.
        if (getActivity() == null) {
            mRecordDialog = super.onCreateDialog(savedInstanceState);
        } else {
            mRecordDialog = new Dialog(getActivity(), R.style.BottomRecordDialog);
        }
        mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup viewGroup = null;
        Window window = mRecordDialog.getWindow();
        if (window != null) {
            // The decor view is only the parent used for layout params during inflation.
            // attachToRoot is false, so setContentView does the actual attaching.
            viewGroup = (ViewGroup) window.getDecorView();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_record, viewGroup, false);
        initView(view);
        mRecordDialog.setContentView(view);
        mRecordDialog.setCanceledOnTouchOutside(true);
        // Stretches the dialog window to full width and full height.
        setLocation(mRecordDialog);

        return mRecordDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        Bundle extras = getArguments();
        if (null != extras) {
            mIsVoiceDatingIntro = extras.getBoolean(EXTRA_IS_DATING_VOICE_INTRO, false);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Releases the record view each time the dialog closes, including closes triggered by the
        // hint callbacks or by the finish event.
        mRecordView.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        // A tap on the root layout dismisses the dialog whatever setCanceledOnTouchOutside is set
        // to, which onNoSlide switches separately.
        view.setOnClickListener(v -> dismiss());

        mRecordView = view.findViewById(R.id.view_record);
        // The callbacks use mRecordHintView, which is assigned further down. This works only
        // because the callbacks fire after initView has returned.
        mRecordView.setShowRecordHintListener(new RecordHintListener() {
            @Override
            public void onShowSlideCancel() {
                mRecordHintView.showSlideCancel();
            }

            @Override
            public void onShowLoosenCancel() {
                mRecordHintView.showLoosenCancel();
            }

            @Override
            public void onShowRecordTooShort() {
                // A too-short recording shows its hint and closes the dialog in the same step.
                mRecordHintView.showRecordTooShort();
                dismiss();
            }

            @Override
            public void onHideHint() {
                mRecordHintView.hide();
                dismiss();
            }
        });

        mRecordView.initPage(getActivity());
        mRecordView.setRecordDating(mIsVoiceDatingIntro);

        mRecordHintView = view.findViewById(R.id.view_record_hint);
        mRecordHintView.hide();
    }

    private void setLocation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoSlide(EventOnIsPageCanSlide event) {
        // Both settings follow the same flag: when the page cannot slide, an outside touch also
        // stops closing the dialog.
        mRecordView.setPagerSlide(event.isPageCanSlide());
        mRecordDialog.setCanceledOnTouchOutside(event.isPageCanSlide());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStop(EventOnRecordFinish event) {
        dismiss();
    }
}

/*
 * Shows a dialog pinned to the bottom of the screen, 100 dp tall, with a seek bar for the beauty
 * level. The starting level comes from newInstance through the fragment arguments. onCreateDialog
 * reads it in initData and then builds the seek bar and percent label in initView. Each progress
 * change is posted on the default EventBus as EventOnSelectBeauty and shown in the label.
 * Cancelling the dialog posts EventOnShortVideoDialogCancel.
 */
package com.taldevio.uikit.ui.dynamic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.event.EventOnSelectBeauty;
import com.taldevio.nativeui.common.event.EventOnShortVideoDialogCancel;
import com.taldevio.uikit.R;

import org.greenrobot.eventbus.EventBus;

public class BeautyDialogFragment extends DialogFragment {
    private static final String EXTRA_BEAUTY_LEVEL = "com.taldevio.uikit.ui.dynamic.dialog.beautyLevel";
    private Context mContext;
    private int mBeauty;
    private TextView mBeautyPercentTV;

    /**
     * The level goes into the arguments Bundle so the framework keeps it when it recreates the
     * fragment; initData reads it back from there.
     */
    public static BeautyDialogFragment newInstance(int beautyLevel) {
        BeautyDialogFragment fragment = new BeautyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_BEAUTY_LEVEL, beautyLevel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // mContext is the hosting activity. When no activity is attached, the plain DialogFragment
        // dialog is used instead of the transparent-background style.
        mContext = getActivity();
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
            // The decor view is only the parent used to resolve the layout's root parameters.
            // Inflating with attachToRoot false leaves the view unattached until setContentView.
            viewGroup = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.translationDialogAnim;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_fragment_beauty, viewGroup, false);
        // initData must run before initView, because initView reads mBeauty for the seek bar and
        // the label. In the other order both would show 0.
        initData();
        initView(view);
        dialog.setContentView(view);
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
        // The height is a fixed 100 dp, converted to pixels for the current screen by DensityUtil.
        lp.height = DensityUtil.dip2px(mContext, 100);
        dialogWindow.setAttributes(lp);
    }

    private void initData() {
        Bundle data = getArguments();
        // If there are no arguments, the level falls back to 0. getInt also returns 0 when the key
        // is absent.
        mBeauty = data == null ? 0 : data.getInt(EXTRA_BEAUTY_LEVEL);
    }

    private void initView(View view) {
        mBeautyPercentTV = view.findViewById(R.id.tv_beauty_percent);
        mBeautyPercentTV.setText(ResourceUtils.getString(mContext, R.string.number_percent, mBeauty));
        SeekBar seekBarBeauty = view.findViewById(R.id.sb_beauty);
        // The initial progress is set before the listener is attached, so the starting value is
        // not posted as an EventOnSelectBeauty.
        seekBarBeauty.setProgress(mBeauty);
        seekBarBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 拖动条进度改变的时候调用
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so every progress change posts an event, not only drags by
                // the user.
                EventBus.getDefault().post(new EventOnSelectBeauty(progress));
                mBeautyPercentTV.setText(ResourceUtils.getString(mContext, R.string.number_percent, progress));
            }

            // 拖动条开始拖动的时候调用
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel runs for the back key or an outside touch, not for a plain dismiss(). This
        // event therefore reports only those user cancels.
        EventBus.getDefault().post(new EventOnShortVideoDialogCancel());
    }
}

/*
 * Panel with a beauty-level seek bar and a percentage label. Each change of the bar posts an
 * EventOnSelectBeauty carrying the new level on the default EventBus, then rewrites the label with
 * that level as a percentage.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.event.EventOnSelectBeauty;
import com.taldevio.uikit.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 美颜 View
 */
public class SVBeautyView extends LinearLayout {
    private final Context mContext;
    private TextView mBeautyPercentTV;
    private int mBeauty = 0;

    public SVBeautyView(Context context) {
        this(context, null);
    }

    public SVBeautyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVBeautyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_fragment_beauty, this);
        mBeautyPercentTV = view.findViewById(R.id.tv_beauty_percent);
        mBeautyPercentTV.setText(ResourceUtils.getString(mContext, R.string.number_percent, mBeauty));
        SeekBar beautySB = view.findViewById(R.id.sb_beauty);
        // The starting progress is set before the listener is attached, so construction posts no
        // event.
        beautySB.setProgress(mBeauty);
        beautySB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int beauty, boolean fromUser) {
                // Posted for every change, including changes made in code, since fromUser is not
                // checked.
                EventBus.getDefault().post(new EventOnSelectBeauty(beauty));
                mBeautyPercentTV.setText(ResourceUtils.getString(mContext, R.string.number_percent, beauty));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Only stores the value. mBeauty is read once, in initView during construction, so this call
     * changes neither the bar nor the label.
     */
    public void setBeauty(int beauty) {
        mBeauty = beauty;
    }
}

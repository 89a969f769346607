/*
 * Picker of five recording speeds shown as radio buttons, which maps each button to a rate factor
 * and tells a listener about each new choice. One shared checked-change handler highlights the
 * chosen button, restores the colour of the last one, sets mSelectRate and notifies the listener.
 * mLastSelectCheck carries the previous choice between calls. refreshText swaps in labels from a
 * site config.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class SVRecordRateView extends LinearLayout {

    private final Context context;

    private RadioButton mQuiteSlowCheck;
    private RadioButton mSlowCheck;
    private RadioButton mStandardCheck;
    private RadioButton mFastCheck;
    private RadioButton mQuiteFastCheck;

    /**
     * Starts at the standard button, matching the initial rate of 1.25, so the first change
     * restores that button's colour.
     */
    private RadioButton mLastSelectCheck;

    /**
     * Rates step by 0.375 from slowest to fastest: 0.5, 0.875, 1.25, 1.625 and 2.0.
     */
    private float mSelectRate = 1.25f;

    private OnSelectRateListener listener;

    public SVRecordRateView(Context context) {
        this(context, null);
    }

    public SVRecordRateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVRecordRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sv_record_rate, this);
        mQuiteSlowCheck = view.findViewById(R.id.check_quite_slow);
        mSlowCheck = view.findViewById(R.id.check_slow);
        mStandardCheck = view.findViewById(R.id.check_normal);
        mFastCheck = view.findViewById(R.id.check_fast);
        mQuiteFastCheck = view.findViewById(R.id.check_quite_fast);

        List<RadioButton> checks = new ArrayList<>();
        checks.add(mQuiteSlowCheck);
        checks.add(mSlowCheck);
        checks.add(mStandardCheck);
        checks.add(mFastCheck);
        checks.add(mQuiteFastCheck);

        mLastSelectCheck = mStandardCheck;
        for (RadioButton check : checks) {
            check.setOnCheckedChangeListener((buttonView1, isChecked) -> {
                // Events for a button becoming unchecked are ignored, so each change of choice
                // acts once, for the button that became checked.
                if (isChecked) {
                    int cId = buttonView1.getId();
                    // The previous button goes back to white before the new button gets the darker
                    // colour.
                    mLastSelectCheck.setTextColor(ResourceUtils.getColor(context, R.color.color_ffffff));
                    buttonView1.setTextColor(ResourceUtils.getColor(context, R.color.color_5c5c5e));
                    if (cId == R.id.check_quite_slow) { // 极慢  0.5
                        mSelectRate = 0.5f;
                    } else if (cId == R.id.check_slow) {// 慢  0.875
                        mSelectRate = 0.875f;
                    } else if (cId == R.id.check_normal) { // 标准 1.25
                        mSelectRate = 1.25f;
                    } else if (cId == R.id.check_fast) { // 快 1.625
                        mSelectRate = 1.625f;
                    } else if (cId == R.id.check_quite_fast) { // 极快 2
                        mSelectRate = 2.0f;
                    }
                    // Updated before the listener is called, so the next change restores this
                    // button's colour.
                    mLastSelectCheck = (RadioButton) buttonView1;
                    if (listener != null) {
                        listener.onSelectRate(mSelectRate);
                    }
                }
            });
        }
    }

    /**
     * Requires a non-null config; each of the five labels takes its text from the matching getter.
     */
    public void refreshText(@NonNull TextSiteConfigResp configResp) {
        mFastCheck.setText(configResp.getTextFast());
        mQuiteFastCheck.setText(configResp.getTextQuiteFast());
        mStandardCheck.setText(configResp.getTextStandard());
        mSlowCheck.setText(configResp.getTextSlow());
        mQuiteSlowCheck.setText(configResp.getTextQuiteSlow());
    }


    public void setOnSelectRateListener(OnSelectRateListener listener) {
        this.listener = listener;
    }

    public interface OnSelectRateListener {
        void onSelectRate(float rate);
    }
}

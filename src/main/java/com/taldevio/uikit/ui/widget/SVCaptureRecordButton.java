/*
 * Capture button with two alternative faces, a photo layout and a recording layout; each show
 * method makes one visible and sets the other to GONE. Each face has an outer ring image with its
 * own animation. The photo ring runs a property Animator, and the recording ring runs a view
 * Animation that stopCaptureRecordAnimation cancels.
 */
package com.taldevio.uikit.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taldevio.uikit.R;

public class SVCaptureRecordButton extends LinearLayout {

    private final Context context;

    private ImageView mCaptureOutRingIV;

    private FrameLayout mCaptureLayout;

    private ImageView mCaptureRecordOutRingIV;

    private FrameLayout mCaptureRecordLayout;

    private Animation captureRecordAnimation;

    public SVCaptureRecordButton(Context context) {
        this(context, null);
    }

    public SVCaptureRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVCaptureRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sv_capture_record, this);
        mCaptureOutRingIV = view.findViewById(R.id.iv_capture_out);
        mCaptureLayout = view.findViewById(R.id.layout_capture);

        mCaptureRecordOutRingIV = view.findViewById(R.id.iv_capture_record_out);
        mCaptureRecordLayout = view.findViewById(R.id.layout_capture_record);

        // Loaded once here because animateCaptureRecord and stopCaptureRecordAnimation must work
        // on the same instance; cancel only affects the animation it is called on.
        captureRecordAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_sv_capture_record_button);
    }

    public void showCaptureButton() {
        mCaptureLayout.setVisibility(View.VISIBLE);
        mCaptureRecordLayout.setVisibility(View.GONE);
    }

    public void showCaptureRecordButton() {
        mCaptureRecordLayout.setVisibility(View.VISIBLE);
        mCaptureLayout.setVisibility(View.GONE);
    }

    public void animateCapture() {
        // A new Animator is inflated on every call, so repeated taps each run their own instance
        // on the photo ring.
        Animator animator = AnimatorInflater.loadAnimator(context, R.animator.animator_sv_capture_photo);
        animator.setTarget(mCaptureOutRingIV);
        animator.start();
    }

    public void animateCaptureRecord() {
        mCaptureRecordOutRingIV.startAnimation(captureRecordAnimation);
    }

    public void stopCaptureRecordAnimation() {
        captureRecordAnimation.cancel();
    }
}

/*
 * Shows a simple reward dialog without a title. Its button with id tv_cancel dismisses it, and so
 * does a tap outside the dialog.
 */
package com.taldevio.uikit.ui.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.taldevio.uikit.R;

public class RewardDialogFragment extends DialogFragment {
    public static RewardDialogFragment newInstance() {
        return new RewardDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the content is set, since a window feature cannot
        // be requested after content has been added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup viewGroup = null;
        Window window = getDialog().getWindow();
        if (window != null) {
            viewGroup = (ViewGroup) window.getDecorView();
        }
        View view = inflater.inflate(R.layout.dialog_fragment_reward, viewGroup, false);
        initView(view);
        getDialog().setCanceledOnTouchOutside(true);

        return view;
    }

    private void initView(View view) {
        TextView mSureButton = view.findViewById(R.id.tv_cancel);
        mSureButton.setOnClickListener(v -> dismiss());
    }
}

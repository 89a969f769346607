/*
 * Shows a fixed renovation banner image in a home-list row, with no network loading. Tapping it
 * sends the API base URL plus "/renovation" to the shared home item listener. Its height is set
 * from the screen width when the holder is created.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.business.API;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;

public class HomeCRenovationHolder extends RecyclerView.ViewHolder {
	private Context context;

	private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

	public HomeCRenovationHolder(Context context,
								 HomeCModuleContentAdapter.OnClickHomeCItemListener listener,
								 @NonNull View itemView) {
		super(itemView);
		this.context = context;
		this.listener = listener;

		initView(itemView);
	}

	private void initView(View view) {
		SimpleDraweeView ivRenovation = view.findViewById(R.id.iv_renovation);

		ivRenovation.setOnClickListener(v-> {
			if (listener != null) {
				listener.onClickLink(API.getInstance().getBaseUrl() + "/renovation");
			}
		});

		// The height follows the width: a 1080 px wide screen gives 1080 × 0.253 = 273.24, which
		// is truncated to 273 px. The cast requires the image's parent to be a FrameLayout. If no
		// window service is returned, the inflated height stays.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivRenovation.getLayoutParams();
			layoutParams.height = (int)(metrics.widthPixels * 0.253);
			ivRenovation.setLayoutParams(layoutParams);
		}
	}
}

/*
 * Fills a home-list row with a grid of function modules and a single top banner ad. The
 * constructor binds the views and sizes the banner from the screen width. resetLoad then sends two
 * separate async requests: one for the function list through the general client, with the Realm
 * instance passed on to the layout, and one for the banner. Module and banner clicks are forwarded
 * to the shared home item listener. If either request fails, the current views are left unchanged.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.widget.AdvTagLayout;
import com.taldevio.uikit.ui.widget.FuncModuleLayout;

import io.realm.Realm;

import java.util.List;

public class HomeCModuleNavHolder extends RecyclerView.ViewHolder {
	private Context context;
	private View view;

	private FuncModuleLayout moduleNavLayout;
	private AdvTagLayout bannerAdvView;

	private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

	public HomeCModuleNavHolder(Context context, HNClientFactory clientFactory,
								HomeCClientFactory homeCFactory, Realm db,
								HomeCModuleContentAdapter.OnClickHomeCItemListener listener,
								@NonNull View itemView) {
		super(itemView);
		this.context = context;
		view = itemView;
		this.listener = listener;
		initView(itemView);
		resetLoad(clientFactory, homeCFactory, db);
	}

	public void resetLoad(HNClientFactory clientFactory, HomeCClientFactory homeCFactory, Realm db) {
		refreshModuleNav(clientFactory, db);
		refreshSingleBanner(homeCFactory);
	}

	private void initView(View view) {
		moduleNavLayout = view.findViewById(R.id.layout_module_nav);
		moduleNavLayout.setOnClickModuleListener(navModule -> {
			if (listener != null) {
				listener.onClickNavModule(navModule);
			}
		});

		bannerAdvView = view.findViewById(R.id.view_single_banner);
		// The banner height follows the screen width. On a 1080 px wide display, 1080 × 0.213 =
		// 230.04, which is cast down to 230 px, and then 8 dp, converted to pixels by DensityUtil,
		// is added. The cast requires the banner's parent to be a LinearLayout. If no window
		// service is returned, the inflated height stays.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerAdvView.getLayoutParams();
			layoutParams.height = (int)(metrics.widthPixels * 0.213) + DensityUtil.dip2px(context, 8.0F);
			bannerAdvView.setLayoutParams(layoutParams);
		}
	}

	private void refreshModuleNav(HNClientFactory clientFactory, Realm db) {
		clientFactory.getAllFuncInfoList(new HNCallback<List<FuncResp>, HNError>() {
			@Override
			public void onSuccess(List<FuncResp> funcList) {
				// A null or empty list hides the whole nav area rather than showing an empty grid.
				if (funcList == null || funcList.isEmpty()) {
					moduleNavLayout.setVisibility(View.GONE);
					return;
				}

				moduleNavLayout.refreshFuncInfosWithFresh(funcList, false, db);
			}

			@Override
			public void onFail(HNError error) {
			}
		});
	}

	private void refreshSingleBanner(HomeCClientFactory clientFactory) {
		clientFactory.getTopSingleBanner(new HNCallback<ImageAdResp, HNError>() {
			@Override
			public void onSuccess(ImageAdResp bannerResp) {
				if (bannerResp == null) {
					return;
				}

				bannerAdvView.refreshAdv(bannerResp.getImgUrl(), bannerResp.isShowAdvTag(), bannerResp.getAdvMarkPosition());

				// The click listener is set only after a banner arrives, so a tap does nothing
				// until a load succeeds. Each later success replaces the listener with one bound
				// to the new link.
				bannerAdvView.setOnClickListener(v->{
					if (listener != null) {
						listener.onClickLink(bannerResp.getLink());
					}
				});
			}

			@Override
			public void onFail(HNError error) {
			}
		});
	}
}

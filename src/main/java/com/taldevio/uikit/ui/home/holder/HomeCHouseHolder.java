/*
 * Fills one home-screen list cell with a house section. It holds a heading with a "more" link, a
 * horizontal row of eight fixed house-type shortcuts, and a vertical list of selected houses
 * loaded from the server. The constructor runs the steps in order: resource labels, view setup in
 * initView, server labels through refreshText, the shortcut row through resetHouseType, then the
 * house request through resetLoad. Labels are kept in fields so resetHouseType can rebuild the
 * shortcuts whenever the text changes. Clicks forward a link to the shared item listener, which
 * may be null.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.business.API;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.PaintUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.EstateResoldResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.HouseType;
import com.taldevio.uikit.ui.home.adapter.HomeCHouseTypeAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCSelectionHouseAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeCHouseHolder extends RecyclerView.ViewHolder {
    private TextView selectionHouseTV, moreTV, viewMoreTV, noDataTV;
    private FrameLayout viewMoreLayout;
    private RecyclerView selectionHouseRecycler;
    private HomeCSelectionHouseAdapter selectionHouseAdapter;
    /**
     * A single list instance is handed to houseTypeAdapter. resetHouseType clears and refills it
     * instead of replacing it, and it stays empty until the first resetHouseType call.
     */
    private List<HouseType> houseTypeList = new ArrayList<>();
    private HomeCHouseTypeAdapter houseTypeAdapter;

    private Context context;
    /**
     * Label texts start from string resources and refreshText overwrites them. The house-type
     * labels only take effect when resetHouseType rebuilds the shortcut list.
     */
    private String selectionHouseModel;
    private String moreModel;
    private String viewMoreModel;
    private String newHouseModel;
    private String resoldHouseModel;
    private String rentHouseModel;
    private String officeBuildingModel;
    private String shopModel;
    private String factoryModel;
    private String wareHouseModel;
    private String garageModel;
    private String noDataModel;

    private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

    public HomeCHouseHolder(Context context, HomeCClientFactory clientFactory, TextSiteConfigResp textResp,
                            HomeCModuleContentAdapter.OnClickHomeCItemListener listener, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        newHouseModel = context.getString(R.string.new_house);
        resoldHouseModel = context.getString(R.string.resold_house);
        rentHouseModel = context.getString(R.string.rent_house);
        officeBuildingModel = context.getString(R.string.office_building);
        shopModel = context.getString(R.string.shop);
        factoryModel = context.getString(R.string.factory);
        wareHouseModel = context.getString(R.string.warehouse);
        garageModel = context.getString(R.string.garage);
        noDataModel = context.getString(R.string.no_data);
        moreModel = context.getString(R.string.more);
        viewMoreModel = context.getString(R.string.view_more);
        selectionHouseModel = context.getString(R.string.selection_house);
        // initView must run before refreshText and resetHouseType, because both use the views and
        // houseTypeAdapter it creates.
        initView(itemView);
        refreshText(textResp);
        // This call covers a null textResp, where refreshText returns early. Otherwise the list is
        // simply rebuilt a second time with the same labels.
        resetHouseType();
        resetLoad(clientFactory);
    }

    /**
     * Only the selected-house list is fetched; the house-type row is built locally.
     */
    public void resetLoad(HomeCClientFactory clientFactory) {
        refreshSelectionHouseList(clientFactory);
    }

    public void refreshText(TextSiteConfigResp textResp) {
        // A null response keeps all current labels and the existing shortcut row.
        if (textResp == null) return;
        selectionHouseModel = textResp.getTextSelectionHouse();
        selectionHouseTV.setText(selectionHouseModel);
        moreModel = textResp.getTextMore();
        moreTV.setText(moreModel);
        noDataModel = textResp.getTextNoData();
        noDataTV.setText(noDataModel);
        newHouseModel = textResp.getTextNewHouse();
        resoldHouseModel = textResp.getTextResoldHouse();
        rentHouseModel = textResp.getTextRentHouse();
        officeBuildingModel = textResp.getTextOfficeBuilding();
        shopModel = textResp.getTextShop();
        factoryModel = textResp.getTextFactory();
        wareHouseModel = textResp.getTextWareHouse();
        garageModel = textResp.getTextGarage();

        // Rebuilds the shortcut row so renamed house types show their new labels.
        resetHouseType();
    }

    /**
     * An empty or null link leaves earlier listeners in place. Otherwise the "more" text and the
     * view-more block both open the same link.
     */
    public void refreshMore(String link) {
        if (TextUtils.isEmpty(link)) return;
        moreTV.setOnClickListener(v->{
            if (listener!=null) listener.onClickLink(link);
        });
        viewMoreLayout.setOnClickListener(v->{
            if (listener!=null) listener.onClickLink(link);
        });
    }

    /**
     * Builds eight entries in fixed order. Each label is paired with a path appended to the API
     * base URL, which is read at rebuild time.
     */
    private void resetHouseType() {
        houseTypeList.clear();
        houseTypeList.add(new HouseType(newHouseModel, API.getInstance().getBaseUrl() + "/house/loupan"));
        houseTypeList.add(new HouseType(resoldHouseModel, API.getInstance().getBaseUrl() + "/house/sale"));
        houseTypeList.add(new HouseType(rentHouseModel, API.getInstance().getBaseUrl() + "/house/zu"));
        houseTypeList.add(new HouseType(officeBuildingModel, API.getInstance().getBaseUrl() + "/house/xzl"));
        houseTypeList.add(new HouseType(shopModel, API.getInstance().getBaseUrl() + "/house/sp"));
        houseTypeList.add(new HouseType(factoryModel, API.getInstance().getBaseUrl() + "/house/cf"));
        houseTypeList.add(new HouseType(wareHouseModel, API.getInstance().getBaseUrl() + "/house/cf"));
        houseTypeList.add(new HouseType(garageModel, API.getInstance().getBaseUrl() + "/house/cw"));
        // The adapter is refreshed after the list is cleared and refilled so the row shows the new
        // entries.
        houseTypeAdapter.refresh(houseTypeList);
    }

    private void initView(View itemView) {
        selectionHouseTV = itemView.findViewById(R.id.tv_selection_house);
        moreTV = itemView.findViewById(R.id.tv_more);

        viewMoreTV = itemView.findViewById(R.id.tv_view_more);
        viewMoreLayout = itemView.findViewById(R.id.layout_view_more);
        noDataTV = itemView.findViewById(R.id.tv_house_no_data);

        RecyclerView houseTypeRecycler = itemView.findViewById(R.id.recycler_house_type);
        houseTypeRecycler.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));

        // Transparent spacing: 8 dp between shortcuts and 12 dp at the edges, with the last
        // divider shown.
        RecyclerView.ItemDecoration itemDivider = new VerticalDividerItemDecoration.Builder(context)
                .paint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent),
                        DensityUtil.dip2px(context, 8)))
                .edgePaint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent),
                        DensityUtil.dip2px(context, 12)))
                .showLastDivider(true)
                .build();
        houseTypeRecycler.addItemDecoration(itemDivider);

        houseTypeAdapter = new HomeCHouseTypeAdapter(context);
        houseTypeRecycler.setAdapter(houseTypeAdapter);
        // houseTypeList is still empty here. The row fills once resetHouseType runs.
        houseTypeAdapter.refresh(houseTypeList);
        // Only the clicked entry's link is forwarded.
        houseTypeAdapter.setOnClickItemListener((type, pos, link) -> {
            if (listener!=null) listener.onClickLink(link);
        });

        selectionHouseRecycler = itemView.findViewById(R.id.recycler_selection_house);
        selectionHouseRecycler.setNestedScrollingEnabled(false);
        selectionHouseRecycler.setLayoutManager(new FullyLinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        selectionHouseAdapter = new HomeCSelectionHouseAdapter(context);
        selectionHouseRecycler.setAdapter(selectionHouseAdapter);
        selectionHouseAdapter.setOnClickItemListener((type, pos, link) -> {
            if (listener!=null) listener.onClickLink(link);
        });
    }

    /**
     * Empty, null and failed responses all show the no-data text and hide the list. Otherwise the
     * adapter receives the full response.
     */
    private void refreshSelectionHouseList(HomeCClientFactory clientFactory) {
        clientFactory.getSelectionHouseList(new HNCallback<List<EstateResoldResp>, HNError>() {
            @Override
            public void onSuccess(List<EstateResoldResp> data) {
                if (data == null || data.isEmpty()) {
                    noDataTV.setVisibility(View.VISIBLE);
                    selectionHouseRecycler.setVisibility(View.GONE);
                } else {
                    noDataTV.setVisibility(View.GONE);
                    selectionHouseRecycler.setVisibility(View.VISIBLE);
                    selectionHouseAdapter.refresh(data);
                }
            }

            @Override
            public void onFail(HNError error) {
                noDataTV.setVisibility(View.VISIBLE);
                selectionHouseRecycler.setVisibility(View.GONE);
            }
        });
    }
}

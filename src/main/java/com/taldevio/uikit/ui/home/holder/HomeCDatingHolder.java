/*
 * Fills the home-page dating card: a section title, a horizontal strip of recommended-user
 * avatars, and one featured matcher with photo and description. The constructor binds the views,
 * applies the site text config, then fires two independent async requests, one for recommended
 * users and one for matchers. Each request fills only its own part when it returns. Avatar taps,
 * and taps on the more label and sections once refreshMore has supplied a base link, are passed to
 * the shared listener as URLs.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.DatingMatcherResp;
import com.taldevio.nativeui.server.resp.DatingResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.DatingUserAvatar;
import com.taldevio.uikit.ui.home.adapter.HomeCDatingAvatarAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HomeCDatingHolder extends RecyclerView.ViewHolder {

    private TextView datingTV;
    private TextView moreTV;
    private TextView recVipTV;
    private TextView moreVipTV;
    private TextView professionalMatcherTV;

    private RelativeLayout recVIPLayout;
    private RelativeLayout datingMatcherLayout;

    /**
     * Adapter for the horizontal avatar strip. It is created in initView and refilled by
     * refreshDating.
     */
    private HomeCDatingAvatarAdapter datingAvatarAdapter;

    private ImageView datingMatcherAvatarIV;
    private TextView datingMatcherDescTV;

    private String interactiveDatingModel;
    private String moreModel;
    private String recVIPModel;
    private String professionMatcherModel;

    private Context context;
    private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

    public HomeCDatingHolder(Context context, HomeCClientFactory getFactory, TextSiteConfigResp textSiteConfig,
                             HomeCModuleContentAdapter.OnClickHomeCItemListener listener, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;

        initView(itemView);
        // Labels come from the passed config before loading starts. A null config leaves the texts
        // defined in the layout.
        refreshText(textSiteConfig);
        resetLoad(getFactory);
    }

    public void resetLoad(HomeCClientFactory getFactory) {
        refreshDating(getFactory);
        refreshDatingMatcher(getFactory);
    }

    /**
     * A null config returns early and keeps the current labels. A single "more" text fills both
     * more labels.
     */
    public void refreshText(TextSiteConfigResp textSiteConfig) {
        if (textSiteConfig == null) {
            return;
        }
        interactiveDatingModel = textSiteConfig.getTextInteractiveDating();
        datingTV.setText(interactiveDatingModel);
        recVIPModel = textSiteConfig.getTextRecVIP();
        recVipTV.setText(recVIPModel);
        professionMatcherModel = textSiteConfig.getTextProfessionalMatcher();
        professionalMatcherTV.setText(professionMatcherModel);
        moreModel = textSiteConfig.getTextMore();
        moreTV.setText(moreModel);
        moreVipTV.setText(moreModel);
    }

    /**
     * An empty or null link returns before attaching anything, so any earlier listeners stay in
     * place. The more label and the recommended section open the link unchanged. The matcher
     * section appends "/hongniang.html" to it.
     */
    public void refreshMore(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        moreTV.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(link);
            }
        });

        recVIPLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(link);
            }
        });

        datingMatcherLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(link + "/hongniang.html");
            }
        });
    }

    private void initView(View itemView) {
        datingTV = itemView.findViewById(R.id.tv_dating);
        moreTV = itemView.findViewById(R.id.tv_more);
        recVipTV = itemView.findViewById(R.id.tv_rec_user);
        moreVipTV = itemView.findViewById(R.id.tv_more_user);
        professionalMatcherTV = itemView.findViewById(R.id.tv_professional_match_marker);

        recVIPLayout = itemView.findViewById(R.id.layout_rec_vip);
        datingMatcherLayout = itemView.findViewById(R.id.layout_dating_matcher);

        SimpleDraweeView ivMoreUserBg = itemView.findViewById(R.id.iv_more_user_bg);
        FrescoUtils.loadDrawableRes(R.drawable.img_homec_dating_rec_user_more, ivMoreUserBg);

        RecyclerView recVipRV = itemView.findViewById(R.id.recycler_dating_avatar);
        // Nested scrolling is turned off so the inner avatar list does not take scroll events from
        // the enclosing list. FullyLinearLayoutManager lays the avatars out horizontally.
        recVipRV.setNestedScrollingEnabled(false);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recVipRV.setLayoutManager(layoutManager);
        datingAvatarAdapter = new HomeCDatingAvatarAdapter(context);
        recVipRV.setAdapter(datingAvatarAdapter);
        // Only the path reaches the listener; position and userId are not used.
        datingAvatarAdapter.setOnClickDatingAvatarListener((position, userId, path) -> {
            if (listener != null) {
                listener.onClickLink(path);
            }
        });

        datingMatcherAvatarIV = itemView.findViewById(R.id.iv_dating_matcher_avatar);
        datingMatcherDescTV = itemView.findViewById(R.id.tv_dating_matcher_desc);
    }

    private void refreshDating(HomeCClientFactory getFactory) {
        getFactory.getDatingRecUsers(new HNCallback<List<DatingResp>, HNError>() {
            @Override
            public void onSuccess(List<DatingResp> datingList) {
                List<DatingUserAvatar> avatarList = new ArrayList<>();
                // Each response becomes one avatar built from its photo URL and link, kept in the
                // response order.
                for (DatingResp datingUserResp : datingList) {
                    DatingUserAvatar datingUserAvatar = new DatingUserAvatar(datingUserResp.getUserAvatarUrl(), datingUserResp.getLink());
                    avatarList.add(datingUserAvatar);
                }
                // At most four avatars are shown. A list of 6 is cut to indices 0–3 by subList,
                // which is a view of avatarList. A list of 3 is passed whole.
                if (avatarList.size() >= 4) {
                    datingAvatarAdapter.refresh(avatarList.subList(0, 4));
                } else {
                    datingAvatarAdapter.refresh(avatarList);
                }
            }

            // A failed request leaves whatever avatars the adapter already shows.
            @Override
            public void onFail(HNError error) {
            }
        });
    }

    private void refreshDatingMatcher(HomeCClientFactory getFactory) {
        getFactory.getDatingMatchers(new HNCallback<List<DatingMatcherResp>, HNError>() {
            @Override
            public void onSuccess(List<DatingMatcherResp> datingMatchers) {
                // A null or empty list leaves the current matcher view unchanged. Otherwise only
                // the first matcher is used.
                if (datingMatchers == null || datingMatchers.isEmpty()) {
                    return;
                }
                DatingMatcherResp resp = datingMatchers.get(0);
                if (resp != null) {
                    // The photo loads as a 28x28 circle with a placeholder image. A null first
                    // element is skipped, and nothing falls back to later entries.
                    GlideUtils.loadCircle(context, resp.getPhoto(), 28, 28, GlideUtils.SCALE_FIT_CENTER,
                            R.drawable.img_holder_no_image, datingMatcherAvatarIV);
                    datingMatcherDescTV.setText(resp.getContent());
                }
            }

            // Failures are ignored, so the matcher area keeps its previous content.
            @Override
            public void onFail(HNError e) {
            }
        });
    }
}

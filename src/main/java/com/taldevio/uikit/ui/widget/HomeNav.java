/*
 * Builds one bottom-navigation tab from an inflated layout holding a label, two stacked icons and
 * an unread badge. Icons and label come either from a server response or from drawable resources
 * through the two refreshNav overloads, and both overloads load the selected and the unselected
 * image views. setSelected and reset switch which icon is visible and recolor the label, so after
 * either call only one icon shows. refreshNavText restyles the label, but its color is replaced by
 * the next setSelected or reset call.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.BottomNavigationResp;
import com.taldevio.uikit.R;

public class HomeNav extends LinearLayout {
    private final Context mContext;

    private TextView mNavTV;
    private ImageView mNavUnselectedIV;
    private ImageView mNavSelectedIV;
    private TextView mUnreadMsgNumTV;

    public HomeNav(Context context){
        this(context,null);
    }

    public HomeNav(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeNav(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initView();
    }

    /**
     * Inflating with this tab as root attaches the layout's views to the tab itself, so the
     * lookups below find them inside this view.
     */
    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_nav,this);
        mNavTV = view.findViewById(R.id.tv_nav);
        mNavUnselectedIV = view.findViewById(R.id.iv_nav_unselected);
        mNavSelectedIV = view.findViewById(R.id.iv_nav_selected);
        mUnreadMsgNumTV = view.findViewById(R.id.tv_unread_msg_num);
    }

    /**
     * Caps the badge at two digits: 0 or any negative hides it, 7 shows "7", 99 shows "99", and
     * 100 or more shows "99+".
     */
    public void showUnreadMsg(int unreadMsgNum){
        if(unreadMsgNum <= 0){
            mUnreadMsgNumTV.setVisibility(GONE);
        }else if(unreadMsgNum <= 99){
            mUnreadMsgNumTV.setText(String.valueOf(unreadMsgNum));
            mUnreadMsgNumTV.setVisibility(VISIBLE);
        }else{
            mUnreadMsgNumTV.setText("99+");
            mUnreadMsgNumTV.setVisibility(VISIBLE);
        }
    }

    public void refreshNav(BottomNavigationResp bottomNav){
        // A null response leaves the current label and icons in place.
        if(bottomNav == null){
            return;
        }

        mNavTV.setText(bottomNav.getName());
        GlideUtils.load(mContext,bottomNav.getSelectedImageUrl(),0, GlideUtils.SCALE_FIT_CENTER,GlideUtils.NULL_HOLDER_ID,mNavSelectedIV);
        GlideUtils.load(mContext,bottomNav.getUnselectedImageUrl(),0, GlideUtils.SCALE_FIT_CENTER,GlideUtils.NULL_HOLDER_ID,mNavUnselectedIV);
    }

    public void refreshNav(@DrawableRes int selectedImgId,@DrawableRes int unselectedImgId,String navText){
        mNavTV.setText(navText);
        GlideUtils.load(mContext,selectedImgId,0, GlideUtils.SCALE_FIT_CENTER,GlideUtils.NULL_HOLDER_ID,mNavSelectedIV);
        GlideUtils.load(mContext,unselectedImgId,0, GlideUtils.SCALE_FIT_CENTER,GlideUtils.NULL_HOLDER_ID,mNavUnselectedIV);
    }

    /**
     * 底部tab被选中
     */
    public void setSelected(){
        // As a no-argument overload this leaves View's own selected state untouched and only shows
        // the selected icon and the full-strength label color.
        mNavSelectedIV.setVisibility(VISIBLE);
        mNavUnselectedIV.setVisibility(GONE);
        mNavTV.setTextColor(ResourceUtils.getColor(mContext,R.color.color_313233));
    }

    /**
     * 底部tab重置为未被选中状态
     */
    public void reset(){
        mNavUnselectedIV.setVisibility(VISIBLE);
        mNavSelectedIV.setVisibility(GONE);
        mNavTV.setTextColor(ResourceUtils.getColor(mContext,R.color.color_80313233));
    }

    public void refreshNavText(boolean isBold,int textSizeSp,int color){
        if(isBold){
            mNavTV.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            mNavTV.setTypeface(Typeface.DEFAULT);
        }
        // The size is read as sp, so 12 becomes 12 scaled pixels that follow the user's font
        // scale; color must be a resolved ARGB int, not a resource id.
        mNavTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSizeSp);
        mNavTV.setTextColor(color);
    }
}

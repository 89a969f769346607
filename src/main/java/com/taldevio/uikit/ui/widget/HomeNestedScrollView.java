/*
 * Extends the nested scroll view to pass every scroll change to one listener, calling onTop
 * whenever the offset is 0 and onBottom once per arrival at the bottom. Window focus changes go to
 * a second listener. Both listeners are optional and replaced by their setters.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class HomeNestedScrollView extends NestedScrollView {

    private boolean onBottom = false;
    private OnPageScrollChangeListener scrollChangedListener;
    private OnWindowFocusChangeListener onWindowFocusChangeListener;

    public HomeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public HomeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener the method returns here, so the bottom flag is only kept up to date
        // while a listener is set.
        if(scrollChangedListener == null){
            return;
        }
        scrollChangedListener.onScrollChange(l,t,oldl,oldt);
        // onTop fires on every scroll event that ends at offset 0 and clears the bottom flag, so
        // the next arrival at the bottom reports again.
        if(this.getScrollY() == 0){
            scrollChangedListener.onTop();
            onBottom = false;
        }else if(this.getScrollY() +(this.getHeight() -this.getPaddingTop()-this.getPaddingBottom()) == this.getChildAt(0).getMeasuredHeight()){
            if(onBottom){
                //已经到底部的时候为防止重复回调
                return;
            }
            onBottom = true;
            //滑到底部
            scrollChangedListener.onBottom();
        }else{
            //还没有滑到底部
            onBottom = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(onWindowFocusChangeListener != null){
            onWindowFocusChangeListener.onWindowFocusChange(hasWindowFocus);
        }
    }

    public void setOnWindowFocusChangeListener(OnWindowFocusChangeListener listener){
        this.onWindowFocusChangeListener = listener;
    }

    public void setScrollChangedListener(OnPageScrollChangeListener scrollListener){
        this.scrollChangedListener = scrollListener;
    }

    public interface OnPageScrollChangeListener{
        void onScrollChange(int l, int t, int oldl, int oldt);

        /**
         * 滚动移动最底部
         */
        void onBottom();

        /**
         * 滚动移动最顶部
         */
        void onTop();
    }

    public interface OnWindowFocusChangeListener{
        void onWindowFocusChange(boolean hasWindowFocus);
    }
}

/*
 * Builds a face picker panel from the face table. On construction it asks FaceManager for the face
 * count and splits the faces into pages of up to 20 plus a delete key, laid out as a 7-column,
 * 3-row grid. Each page is wrapped in a PageFaceView, and the page views go to a FacePagerAdapter
 * with one custom radio-button tab per page. Taps on faces, on the delete key and on the send
 * button are forwarded to the FaceViewListener set at that time. The face_type attribute decides
 * whether the send bar shows, and setFaceView and setHideToggle attach views that show or hide the
 * panel.
 */
package com.taldevio.uikit.ui.post.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taldevio.function.helper.TabLayoutHelper;
import com.taldevio.function.util.Logger;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.widget.pager.AutoMaxHeightViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FaceView extends LinearLayout {

    private final String TAG = FaceView.class.getSimpleName();

    /**
     * Each page is a 7 by 3 grid of 21 cells; the last cell holds the delete key, which leaves 20
     * for faces.
     */
    private final int PAGE_COLUMN = 7;
    private final int PAGE_MAX_COUNT = 3 * PAGE_COLUMN;
    private final int PAGE_FACE_COUNT = PAGE_MAX_COUNT - 1;

    private static final int TYPE_CHAT = 0;
    private static final int TYPE_POST = 1;

    @IntDef({TYPE_CHAT, TYPE_POST})
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private @interface FaceType {
    }

    private final Context mContext;
    private final @FaceType
    int mFaceType;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FaceView);
        // Falls back to TYPE_POST when the attribute is absent, which hides the send bar.
        mFaceType = a.getInt(R.styleable.FaceView_face_type, TYPE_POST);
        a.recycle();
        //计算页数
        double faceCount = (double) FaceManager.getInstance().getFaceCount();
        // Must be set before initView, which loops over mTotalPage. With 40 faces at 20 per page
        // this gives ceil(2.0) = 2 pages, while 41 faces would give 3.
        mTotalPage = (int) Math.ceil(faceCount / PAGE_FACE_COUNT);
        initView();
    }

    public void setFaceView(View view) {
        // A null view is ignored; otherwise each click on it toggles the panel.
        if (view == null) return;
        view.setOnClickListener(v -> clickFaceView());
    }

    /**
     * Both branches first ask the input method service to hide the soft keyboard, then block the
     * calling thread for 100 ms, then change visibility. A GONE panel is shown after a
     * HIDE_NOT_ALWAYS request, and any other state is hidden after a HIDE_IMPLICIT_ONLY request.
     * Without the service nothing happens.
     */
    private void clickFaceView() {
        InputMethodManager im = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (im == null) return;
        if (getVisibility() == GONE) {
            //软键盘控制
            im.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //弹出FaceView
            setVisibility(VISIBLE);
        } else {
            //软键盘控制
            im.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //隐藏FaceView
            setVisibility(GONE);
        }
    }

    public void setHideToggle(View view) {
        // Pressing down on the given view hides the panel, and lifting calls this FaceView's own
        // performClick, not the touched view's. Returning false leaves the event to the touched
        // view's own handling.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.i(TAG + "hide view id=" + v.getId());
                    setVisibility(GONE);
                    break;
                case MotionEvent.ACTION_UP:
                    performClick();
                    break;
            }
            return false;
        });
    }

    /**
     * One prebuilt page view per page, in page order; the pager adapter copies it in refresh.
     */
    private final List<View> mFaceViewList = new ArrayList<>();

    private AutoMaxHeightViewPager mFacePager;

    private void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_face_view, this);
        //发送表情栏
        RelativeLayout layoutSend = v.findViewById(R.id.layout_send);
        if (mFaceType == TYPE_POST) {
            layoutSend.setVisibility(GONE);
        } else {
            layoutSend.setVisibility(VISIBLE);
        }
        //表情包
        mFacePager = v.findViewById(R.id.pager_face);
        FacePagerAdapter pagerAdapter = new FacePagerAdapter();
        mFacePager.setAdapter(pagerAdapter);
        mFacePager.setCurrentItem(0);
        mFacePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mFacePager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //初始化页面
        int faceCount = FaceManager.getInstance().getFaceCount();
        // For each page, leftCount is the number of faces not yet placed, and pageFaceCount is
        // zero only when fewer than 20 remain. With 45 faces the third page has fromIndex 40 and
        // leftCount 5, so it takes faces 40 to 44, then 15 blanks and the delete key, 21 cells in
        // all. A full page takes 20 faces and only the delete key.
        for (int i = 0; i < mTotalPage; i++) {
            PageFaceView pageFaceView;
            int fromIndex = PAGE_FACE_COUNT * i;
            int leftCount = faceCount - fromIndex;
            int pageFaceCount = leftCount / PAGE_FACE_COUNT;
            int remainFaceCount = leftCount % PAGE_FACE_COUNT;
            if (pageFaceCount == 0) {//不足一页
                List<Face> pageFaceList = FaceManager.getInstance().getFaceList(fromIndex, fromIndex + remainFaceCount);
                addBlankFaceAndDelete(PAGE_MAX_COUNT - remainFaceCount, pageFaceList);
                pageFaceView = new PageFaceView(mContext, (ViewGroup) v, PAGE_COLUMN, pageFaceList);
                mFaceViewList.add(pageFaceView.getView());
            } else {//够一页
                List<Face> pageFaceList = FaceManager.getInstance().getFaceList(fromIndex, PAGE_FACE_COUNT * (i + 1));
                addBlankFaceAndDelete(PAGE_MAX_COUNT - PAGE_FACE_COUNT, pageFaceList);
                pageFaceView = new PageFaceView(mContext, (ViewGroup) v, PAGE_COLUMN, pageFaceList);
                mFaceViewList.add(pageFaceView.getView());
            }
            // The page listener is set after getView has built the page, but PageFaceView reads it
            // at tap time, so taps still arrive. mListener is also checked at tap time, so
            // setFaceViewListener may be called after construction.
            pageFaceView.setOnSelectFaceListener(new PageFaceView.OnSelectFaceListener() {
                @Override
                public void onSelectFace(Face face) {
                    if (mListener != null) {
                        mListener.onSelectFace(face);
                    }
                }

                @Override
                public void onSelectDelete() {
                    if (mListener != null) {
                        mListener.onClickDelete();
                    }
                }
            });
        }
        // setupWithViewPager creates one tab per adapter page, so the adapter must be filled
        // first; initTabLayout then gives those tabs custom views.
        pagerAdapter.refresh(mFaceViewList);
        TabLayout tabLayout = v.findViewById(R.id.tablayout_face);
        tabLayout.setupWithViewPager(mFacePager);
        initTabLayout(tabLayout, pagerAdapter);
        TabLayoutHelper.applyIndicatorWidth(mContext, tabLayout, 4, 4);
        //发送点击事件
        TextView btnSend = v.findViewById(R.id.tv_send);
        btnSend.setOnClickListener(v1 -> {
            if (mListener != null) {
                mListener.onClickSend();
            }
        });
    }

    /**
     * Adds blankCount - 1 blank entries and then the delete key, so the list grows by blankCount.
     * For a full page blankCount is 1 and only the delete key is added. PageFaceView tells blank
     * and delete entries apart by name.
     */
    private void addBlankFaceAndDelete(int blankCount, List<Face> faceList) {
        if (blankCount > 1) {
            for (int i = 0; i < blankCount - 1; i++) {//空白补全
                Face blankFace = new Face();
                blankFace.setName("blank");
                faceList.add(blankFace);
            }
        }
        Face deleteFace = new Face();
        deleteFace.setName("delete");
        deleteFace.setFaceResId(R.drawable.img_emoj_delete);
        faceList.add(deleteFace);
    }

    /**
     * Gives each tab an inflated radio-button view and checks the first one, stopping early if an
     * index has no tab. The selection listener then checks the radio of the selected tab and
     * unchecks the one left, building a fresh holder from the custom view each time.
     */
    private void initTabLayout(TabLayout tabLayout, PagerAdapter adapter) {
        int tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View view = View.inflate(mContext, R.layout.view_tab_face, null);
            FaceTabHolder viewHolder = new FaceTabHolder(view);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.setCustomView(view);
            if (i == 0) {
                tab.select();
                viewHolder.mFaceTabRB.setChecked(true);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                @SuppressLint("RestrictedApi")
                View view = tab.getCustomView();
                if (view == null) {
                    return;
                }
                FaceTabHolder viewHolder = new FaceTabHolder(view);
                viewHolder.mFaceTabRB.setChecked(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                @SuppressLint("RestrictedApi")
                View view = tab.getCustomView();
                if (view == null) {
                    return;
                }
                FaceTabHolder viewHolder = new FaceTabHolder(view);
                viewHolder.mFaceTabRB.setChecked(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only looks up the radio button in a tab view; holders are made anew each time and not stored
     * on the view.
     */
    static class FaceTabHolder {
        private final RadioButton mFaceTabRB;

        FaceTabHolder(View view) {
            mFaceTabRB = view.findViewById(R.id.tab_face);
        }
    }

    private final int mTotalPage;
    private FaceViewListener mListener;

    public void setFaceViewListener(FaceViewListener listener) {
        mListener = listener;
    }

    public interface FaceViewListener {
        void onSelectFace(Face face);

        void onClickDelete();

        void onClickSend();
    }
}

/*
 * Side bar of index letters that reports which letter the user drags over. updateBar fills an
 * AlphabetAdapter and, after the next layout pass, derives a per-letter height. dispatchTouchEvent
 * divides each move's y by that height to pick a letter and calls the listener only when the index
 * changes. Taps on a single letter reach the same listener through the adapter's click callback.
 */
package com.taldevio.uikit.ui.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.uikit.R;

import java.util.List;

public class CityAlphaBar extends RelativeLayout {

    interface OnCityAlphaBarTouchListener {
        void onCityAlphaBarTouch(int position, String alpha);
    }

    private RecyclerView mAlphabetRecycler;
    private AlphabetAdapter mAlphabetAdapter;
    private List<String> mAlphabet;
    private OnCityAlphaBarTouchListener mListener;

    private int mAlphaCount = 0;        //边栏字符数量

    /**
     * Stays 0 until the first layout pass after updateBar runs, so moves before then produce an
     * Infinity or NaN index.
     */
    private double mItemHeight = 0;     //边栏字符控件的单个高度

    public CityAlphaBar(Context context) {
        super(context);
        initView();
    }

    public CityAlphaBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CityAlphaBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        View alphabetView = LayoutInflater.from(getContext()).inflate(R.layout.view_city_alpha_bar, this);
        mAlphabetRecycler = alphabetView.findViewById(R.id.recycler_alphabet);

        mAlphabetRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mAlphabetAdapter = new AlphabetAdapter(getContext());
        mAlphabetAdapter.setOnAlphaClickListener((position, alpha) -> {
            if (mListener == null) return;
            mListener.onCityAlphaBarTouch(position, alpha);
        });

        mAlphabetRecycler.setAdapter(mAlphabetAdapter);
    }

    /**
     * This is not reset between gestures and starts at 0. A drag over the letter reported last
     * therefore stays silent until the finger reaches another letter.
     */
    private int mOldPosition = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        double y = ev.getY();
        // Example: a 520px list of 26 letters gives 20px per item, so y = 130 yields index 6.5 and
        // position 6, the seventh letter.
        double index = y / mItemHeight;
        int position = (int) index;

        // 滑动时按触摸位置定位到对应字符
        if (action != MotionEvent.ACTION_UP && action == MotionEvent.ACTION_MOVE) {

            if (mOldPosition == position) return true;
            if (mListener == null) return true;

            if (position < 0 || position >= mAlphaCount) return true;

            String letter = mAlphabet.get(position);
            mOldPosition = position;
            mListener.onCityAlphaBarTouch(position, letter);
        }
        // Every event still goes to the children, so the inner list's row clicks keep working.
        // Returning true keeps this view receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void updateBar(List<String> alphabet) {
        this.mAlphabet = alphabet;
        mAlphabetAdapter.refresh(alphabet);
        mAlphaCount = alphabet.size();
        // The item height needs the laid-out height, so it is computed in a one-shot layout
        // listener that removes itself after its first call.
        mAlphabetRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                double viewHeight = mAlphabetRecycler.getMeasuredHeight();
                mItemHeight = viewHeight / mAlphaCount;
                mAlphabetRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setCityAlphaBarTouchListener(OnCityAlphaBarTouchListener listener) {
        this.mListener = listener;
    }

}

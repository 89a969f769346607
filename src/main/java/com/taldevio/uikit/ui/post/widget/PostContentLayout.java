/*
 * A post editor that stacks FaceEditText text fields with picture, voice-record, local-video and
 * link-video blocks. mViewMap maps each block's child position to its view, and each block's tag
 * holds the same integer; delete handlers read the tag to find their block. Every insert first
 * cuts the focused text at the cursor. It then adds the media block just after index and a new
 * text field after that holding the cut-off tail. The shift helpers renumber the keys and tags
 * after that point so they stay equal to the child positions.
 */
package com.taldevio.uikit.ui.post.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taldevio.R;
import com.taldevio.uikit.ui.post.face.FaceView;
import com.taldevio.uikit.ui.widget.FaceEditText;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostContentLayout extends LinearLayout {
    /**
     * Returns the live map rather than a copy, so a caller's changes alter this layout's position
     * bookkeeping.
     */
    public TreeMap<Integer, View> getViewMap() {
        return this.mViewMap;
    }

    private static final String TAG = "PostContentLayout";

    private Context mContext;
    /**
     * The shift helpers and the logging loop in insertText fetch every key from their start up to
     * size and use each view, so they rely on the keys running without gaps up to the map's size.
     */
    private TreeMap<Integer, View> mViewMap;
    private static final int MARGIN_CONTROLS_DP = 10;
    private int mControlsMarginPX;

    private String mEndText;

    public PostContentLayout(Context context) {
        super(context);
        init(context);
    }

    public PostContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PostContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Of the block types, only record blocks are released here.
     */
    public void onDestroy() {
        for (Map.Entry<Integer, View> entry : mViewMap.entrySet()) {
            View child = entry.getValue();
            if(child instanceof PostRecordLayout) {
                ((PostRecordLayout) child).onDestroy();
            }
        }
    }
    private void init(Context context) {
        mContext = context;
        mViewMap = new TreeMap<>();
        // The 10dp gap above each new text field is converted to pixels once and reused.
        mControlsMarginPX = DensityUtil.dp2px(mContext, MARGIN_CONTROLS_DP);
    }

    /**
     * 插入图片
     */
    public void insertPicture(FaceView faceView, Bitmap bitmap, int index, String postUrl) {
        makeEditContentFitHeight(index);
        setSelectionFrontText();

        PostPictureLayout pictureLayout = new PostPictureLayout(mContext);
        pictureLayout.setPostUrl(postUrl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pictureLayout.setPictureBitmap(mContext, bitmap);
        // The tag is read when the tap happens, because later inserts and removals renumber it.
        pictureLayout.setDeletePictureClickListener(v -> {
            int tagIndex = (int) pictureLayout.getTag();
            removeLayout(tagIndex);
        });
        // Example: with keys 1 to 5 and index 3, the entries at 4 and 5 move to 6 and 7, the
        // picture takes 4 and the new text field takes 5.
        int insertIndex = index + 1;
        if (index < mViewMap.size()) {
            changeInsertControlsPosition(insertIndex);
        }
        addView(pictureLayout, insertIndex, params);
        setTagAndAddToViewTable(pictureLayout, insertIndex);
        setSelectionEndText(faceView, insertIndex);
    }
    /**
     * 插入录音
     */
    public void insertRecord(FaceView faceView, int duration, String recordPath, int index, String postUrl) {
        makeEditContentFitHeight(index);
        setSelectionFrontText();

        PostRecordLayout recordLayout = new PostRecordLayout(mContext);
        recordLayout.setPostUrl(postUrl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recordLayout.setRecordTime(duration);
        recordLayout.setRecordPath(recordPath);
        recordLayout.setDeletePictureClickListener(v-> {
            int tagIndex = (int) recordLayout.getTag();
            removeLayout(tagIndex);
            // After the block is unlinked from the layout, the record block's own deleteRecord and
            // onDestroy also run.
            recordLayout.deleteRecord();
            recordLayout.onDestroy();
        });
        int insertIndex = index + 1;
        if (index < mViewMap.size()) {
            changeInsertControlsPosition(insertIndex);
        }
        addView(recordLayout, insertIndex, params);
        setTagAndAddToViewTable(recordLayout, insertIndex);
        setSelectionEndText(faceView, insertIndex);
    }

    public void insertVideo(Activity activity, FaceView faceView, String videoPath, Bitmap bitmap, int index, String postUrl) {
        makeEditContentFitHeight(index);
        setSelectionFrontText();

        // Unlike the other blocks, this one is built with the activity rather than the stored
        // context.
        PostVideoLayout videoLayout = new PostVideoLayout(activity);
        videoLayout.setPostUrl(postUrl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoLayout.setVideoPath(videoPath);
        videoLayout.setVideoImage(bitmap);
        videoLayout.setOnDeleteVideoListener(v -> {
            int tagIndex = (int) videoLayout.getTag();
            removeLayout(tagIndex);
            // After unlinking, the video block's dismissVideo is called as well.
            videoLayout.dismissVideo();
        });
        int insertIndex = index + 1;
        if (index < mViewMap.size()) {
            changeInsertControlsPosition(insertIndex);
        }
        addView(videoLayout, insertIndex, params);
        setTagAndAddToViewTable(videoLayout, insertIndex);
        setSelectionEndText(faceView, insertIndex);
    }

    // 插入网络视频
    public void insertLinkVideo(FaceView faceView, String videoLink, int index) {
        makeEditContentFitHeight(index);
        setSelectionFrontText();

        PostLinkVideoLayout linkVideoLayout = new PostLinkVideoLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linkVideoLayout.setVideoLink(videoLink);
        linkVideoLayout.setOnDeleteVideoListener(v-> {
            int tagIndex = (int)linkVideoLayout.getTag();
            removeLayout(tagIndex);
        });
        int insertIndex = index + 1;
        if (index < mViewMap.size()) {
            changeInsertControlsPosition(insertIndex);
        }
        addView(linkVideoLayout, insertIndex, params);
        setTagAndAddToViewTable(linkVideoLayout, insertIndex);
        setSelectionEndText(faceView, insertIndex);
    }

    /**
     * @param index 选中的对象下标
     */
    private void makeEditContentFitHeight(int index) {
        // An index with no entry is left alone.
        View selectedItem = mViewMap.get(index);
        if (selectedItem == null) {
            return;
        }
        LayoutParams params = (LayoutParams) selectedItem.getLayoutParams();
        // Only a text field with a fixed height is switched to wrap content; media blocks keep
        // their params.
        if (selectedItem instanceof FaceEditText && params.height != LayoutParams.WRAP_CONTENT) {
            params.height = LayoutParams.WRAP_CONTENT;
            selectedItem.setLayoutParams(params);
        }
    }

    // 定位光标并插入文本
    private void findSelectionPositionAndInsertText(FaceView faceView, int insertIndex) {
        View focusView = findFocus(); // 获取当前焦点控件
        if (focusView.getTag() == null) {
            return;
        }
        Integer index = (Integer) focusView.getTag();
        if (index == null) {
            return;
        }
        EditText focusEditText = (EditText) mViewMap.get(index);

        int selectionIndex = focusEditText.getSelectionStart();
        mEndText = focusEditText.getText().toString().substring(selectionIndex);
        Log.e(TAG,"end part=" + mEndText);
        focusEditText.setText(focusEditText.getText().subSequence(0, selectionIndex));
        focusEditText.setSelection(focusEditText.getText().toString().length());
        insertText(faceView, mEndText, insertIndex);
    }

    private void setSelectionFrontText() {
        // Cleared first so that, with no focused view or no tag, the text field added after the
        // media block starts empty.
        mEndText = "";
        View focusView = findFocus(); // 获取当前焦点控件
        if (focusView == null) {
            return;
        }
        Integer index = (Integer) focusView.getTag();
        if (index == null) {
            return;
        }
        // The focused tagged view is cast to EditText, so this path expects the focus to be in one
        // of the text fields.
        EditText focusEditText = (EditText)mViewMap.get(index);

        int selectionIndex = focusEditText.getSelectionStart();
        // Example: "hello world" with the cursor at 5 leaves "hello" in the field and stores "
        // world" as the tail.
        mEndText = focusEditText.getText().toString().substring(selectionIndex);
        Log.e(TAG, "end part=" + mEndText);
        focusEditText.setText(focusEditText.getText().subSequence(0, selectionIndex));
        focusEditText.setSelection(focusEditText.getText().toString().length());
    }

    /**
     * Reads mEndText, which the matching setSelectionFrontText call filled earlier in the same
     * insert.
     */
    private void setSelectionEndText(FaceView faceView, int insertIndex) {
        insertText(faceView, mEndText, insertIndex);
    }

    private void insertText(FaceView faceView, String editStr, int index) {
        makeEditContentFitHeight(index);

        FaceEditText editText = new FaceEditText(mContext);
        int insertIndex = index + 1;

        Log.e(TAG, "插入文本");
        addView(editText, insertIndex);
        faceView.setHideToggle(editText);

        // The params are read only after addView, which gives the child LinearLayout's default
        // params; the top margin is then set on that same object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
        editText.setTextColor(ContextCompat.getColor(mContext, R.color.text_dark)); // 默认黑色

        editText.setCursorVisible(true);
        editText.setMinLines(1);
        editText.setPadding(0, 8, 0, 8);
        editText.setBackgroundResource(0);
        params.topMargin = mControlsMarginPX;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus(); // 获取焦点显示光标

        // The new field gets its tag and map key before its text is set.
        setTagAndAddToViewTable(editText, insertIndex);
        editText.setMixedText(editStr);
        setCursorDrawableColor(editText);

        // Logs every entry from key 1 to size; this dereferences each entry, so it relies on all
        // of those keys being present.
        for (int i = 1; i <= mViewMap.size(); i++) {
            View view = mViewMap.get(i);
            Log.e(TAG, "key=" + i +", tag=" + view.getTag()
                    + ", name=" + view.getClass().getSimpleName());
        }
    }

    /**
     * 修改光标颜色
     */
    private void setCursorDrawableColor(EditText editText) {
        // Sets TextView's private mCursorDrawableRes field by reflection; any failure is caught
        // and logged, and the cursor keeps its default drawable.
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, R.drawable.cursor_style);
        } catch (Exception e) {
            Log.e(TAG, "setCursorDrawableColor, Error:" + e.toString());
        }
    }

    /**
     * @param startIndex 添加新布局的的下标
     */
    private void changeInsertControlsPosition(int startIndex) {
        // Shifts entries up by two to make room for a media block and its text field. Views are
        // collected and retagged first, then removed, then re-put, so the new keys never overwrite
        // entries that have not moved yet. Example: with startIndex 4 and size 5, keys 4 and 5
        // become 6 and 7.
        int size = mViewMap.size();
        List<View> viewList = new ArrayList<>();
        for (int i = startIndex; i <= size; i++) {
            View view = mViewMap.get(i);
            view.setTag(i + 2);
            viewList.add(view);
        }
        for (int i = startIndex; i <= size; i++) {
            mViewMap.remove(i);
        }
        for (int i = 0; i < viewList.size(); i++) {
            mViewMap.put(i + startIndex + 2, viewList.get(i));
        }
    }

    /**
     * 删除布局 Edittext文字全部被清空时调用
     * @param earlyStartIndex 删除布局的起始下标
     */
    private void changeDeleteControlsPositionWithTextEmpty(int earlyStartIndex) {
        // Closes a two-slot gap: the media block and the empty text field after it. Example: with
        // earlyStartIndex 4 and size 7, the views at 6 and 7 are retagged 4 and 5, keys 4 to 7 are
        // removed, and the two views are put back at 4 and 5.
        int size = mViewMap.size();
        List<View> viewList = new ArrayList<>();
        // 删除下标
        for (int i = earlyStartIndex + 2; i <= size; i++) {
            View view = mViewMap.get(i);
            view.setTag(i - 2);
            viewList.add(view);
        }
        for (int i = earlyStartIndex; i <= size; i++) {
            mViewMap.remove(i);
        }
        for (int i = 0; i < viewList.size(); i++) {
            mViewMap.put(i + earlyStartIndex, viewList.get(i));
        }
    }

    /**
     * 删除布局 Edittext仍有文字时调用
     * @param earlyStartIndex 删除布局的起始下标
     */
    private void changeDeleteControlsPositionWithTextExist(int earlyStartIndex) {
        // Closes a one-slot gap: only the media block goes, and the text field after it moves into
        // its slot. Example: with earlyStartIndex 4 and size 7, the views at 5, 6 and 7 become 4,
        // 5 and 6.
        int size = mViewMap.size();
        List<View> viewList = new ArrayList<>();
        // 删除下标
        for (int i = earlyStartIndex + 1; i <= size; i++) {
            View view = mViewMap.get(i);
            view.setTag(i - 1);
            viewList.add(view);
        }
        for (int i = earlyStartIndex; i <= size; i++) {
            mViewMap.remove(i);
        }
        for (int i = 0; i < viewList.size(); i++) {
            mViewMap.put(i + earlyStartIndex, viewList.get(i));
        }
    }

    public void setTagAndAddToViewTable(View pictureLayout, int insertIndex) {
        // The tag and the map key are always set to the same index; any block type passes through
        // here despite the parameter name.
        pictureLayout.setTag(insertIndex);
        mViewMap.put(insertIndex, pictureLayout);
    }

    /**
     * 删除布局, 下标变化
     *
     * @param earlyStartIndex 插入的布局第一个的下标
     */
    private void removeLayout(int earlyStartIndex) {
        // Looks at the text field right after the block. If it holds text, only the block is
        // removed and that field takes its slot. If it is empty, the block and the field are
        // removed together. The entry is cast to EditText, so the slot after a media block must
        // hold a text field.
        EditText editText = (EditText) mViewMap.get(earlyStartIndex + 1);
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            Log.e(TAG,"text=" + editText.getText().toString());
            changeDeleteControlsPositionWithTextExist(earlyStartIndex);
            // removeViewsInLayout does not request a layout by itself, which is why requestLayout
            // follows.
            removeViewsInLayout(earlyStartIndex, 1);
            requestLayout();
        } else {
            changeDeleteControlsPositionWithTextEmpty(earlyStartIndex);
            removeViewsInLayout(earlyStartIndex, 2);
            requestLayout();
        }
    }

    /**
     * @param viewIndex 插入的布局第一个的下标
     */
    public void removePostEditText(int viewIndex) {
        // Drops the entry at viewIndex and shifts every later entry down by one, both in the map
        // and among the children.
        changeDeleteControlsPositionWithTextExist(viewIndex);
        removeViewsInLayout(viewIndex, 1);
        requestLayout();
    }
}

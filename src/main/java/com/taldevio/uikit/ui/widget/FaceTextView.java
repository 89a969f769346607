/*
 * A view built on AppCompatEditText that renders a △-separated string of text and face names,
 * drawing each part that matches a known Face as a 22dp inline image over its name. setMixedText
 * clears the content and then inserts the parts in order at the cursor, using insertText for plain
 * parts and insertFace for faces.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.uikit.ui.post.face.Face;
import com.taldevio.uikit.ui.post.face.FaceManager;

public class FaceTextView extends AppCompatEditText {

    public FaceTextView(Context context) {
        this(context, null);
    }

    public FaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        faceWidth = DensityUtil.dip2px(context, 22);
        faceHeight = faceWidth;
    }

    /**
     * These final fields are assigned in the three-argument constructor, which the other
     * constructors delegate to, so they are set before any insert method can run.
     */
    private final int faceWidth;
    private final int faceHeight;

    /**
     * 通过face资源插入表情
     */
    private void insertFace(Face face) {
        int faceResId = face.getFaceResId();//获取资源Id
        String name = face.getName();
        SpannableString ss = new SpannableString(name);
        Drawable drawable = getResources().getDrawable(faceResId);
        drawable.setBounds(0, 0, faceWidth, faceHeight);
        //用表情图片的Span替换表情名
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        ss.setSpan(span, 0, name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //在编辑框当前光标处插入表情
        int index = getSelectionStart();//获取当前光标位置
        Editable et = getEditableText();//获取存放编辑框文本的对象，以便有目的地编辑文本
        if (index < 0 || index >= et.length()) {//光标无效或在末尾时追加
            et.append(ss);
        } else {
            et.insert(index, ss); // 将ss添加到当前光标的位置
        }
    }

    /**
     * 插入普通文字
     */
    private void insertText(String text) {
        Editable et = getEditableText();
        int index = getSelectionStart(); // 获取当前光标位置，以便将文字插入到光标所在位置
        et.insert(index, text);
    }

    /**
     * 设置带图片的混合文本
     */
    public void setMixedText(String content) {

        //以△分隔表情与文字部分
        String[] textParts = content.split("△");
        // The content is cleared first, so a second call replaces the earlier content instead of
        // adding to it.
        setText(""); // 清空
        for (String str : textParts) {
            //按名字查找对应的face
            Face face = FaceManager.getInstance().getFaceResIdByName(str);
            if (face == null) {//不是表情时返回null
                // 普通文字插入
                if (str == null || TextUtils.isEmpty(str)) { // 空的文字部分
                    insertText("");
                } else {
                    insertText(str);
                }
            } else {
                //face插入表情
                insertFace(face);
            }
        }
    }
}

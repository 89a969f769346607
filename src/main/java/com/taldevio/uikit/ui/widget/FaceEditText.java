/*
 * An EditText that shows emoji faces as inline images and converts its content into text for
 * posting. Each face is inserted as an ImageSpan over the face's name, so the underlying text
 * still holds the name. setMixedText builds such content from a string whose parts are separated
 * by △. getPostText turns the text back into a server string in which each line ends with <br />
 * and every △ is removed. A key listener counts delete presses on empty content and posts
 * EventOnPostEditIsEmpty on EventBus after every second consecutive one.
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
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.event.EventOnPostEditIsEmpty;
import com.taldevio.uikit.ui.post.face.Face;
import com.taldevio.uikit.ui.post.face.FaceManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于显示表情的EditText
 *
 */
public class FaceEditText extends AppCompatEditText {

    private static final String TAG = FaceEditText.class.getName();

    //<br />为换行符，上传前替换\n
    private static final String ENTER = "<br />";
    private int faceWidth;
    private int faceHeight;

    private final Context context;
    private int mEmptyTime = 0; // 内容为空时按删除键的次数，达到两次时发送Event
    /**
     * Reused by each getPostText call and emptied at the start of each call, so output from one
     * call never leaks into the next.
     */
    private final StringBuilder mBuilder = new StringBuilder();

    public FaceEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FaceEditText(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        faceWidth = DensityUtil.dip2px(context, 22);
        faceHeight = faceWidth;
        // Only ACTION_DOWN is counted, so one press is not counted twice. A delete while text is
        // present resets the count. For example, on empty text, DEL makes the count 1, and a
        // second DEL makes it 2, which posts the event and resets the count to 0. Returning false
        // lets the key reach normal handling.
        setOnKeyListener((v, keyCode, event) -> {
            //点击删除回退键监听
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (getText() != null && TextUtils.isEmpty(getText().toString())) {
                    mEmptyTime++;
                    if (mEmptyTime == 2) {
                        mEmptyTime = 0;
                        EventBus.getDefault().post(new EventOnPostEditIsEmpty());
                    }
                } else {
                    mEmptyTime = 0;
                }
            }
            return false;
        });
    }

    /**
     * 通过face资源插入表情
     */
    public void insertFace(Face face) {
        int faceResId = face.getFaceResId();//获取资源Id
        String name = face.getName();
        SpannableString ss = new SpannableString(name);
        Drawable drawable = getResources().getDrawable(faceResId);
        // Each face is drawn as a 22dp square whatever the drawable's own size.
        drawable.setBounds(0, 0, faceWidth, faceHeight);
        //用表情图片的Span替换表情名
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // The span covers the whole name and is exclusive at both ends, so text typed next to the
        // face is not drawn as part of the image.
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
        // Existing text is not cleared. Each part is inserted at the current cursor. For example,
        // "hi△smile" inserts "hi" as text, and "smile" becomes an image only if FaceManager knows
        // that name.
        requestFocus();//获取焦点
        //以△分隔表情与文字部分
        String[] textParts = content.split("△");
        for (String str : textParts) {
            //按名字查找对应的face
            Face face = FaceManager.getInstance().getFaceResIdByName(str);
            if (face == null) {//不是表情时返回null

                // 普通文字插入
                insertText(str);
            } else {
                //face插入表情
                insertFace(face);
            }
        }
    }

    /**
     * 用于发送服务器的文本
     */
    public String getPostText() {
        if (getText() != null) {
            if (TextUtils.isEmpty(getText().toString())) {
                return "";
            }
            String str = getText().toString();
            mBuilder.delete(0, mBuilder.length()); // 清空
            if (str.contains("\n")) {
                Logger.i(TAG + ", 包含换行符，开始替换.....");
                // Every line gets <br /> appended, the last one included. For example, "a\nb"
                // becomes "a<br />b<br />". Because split drops trailing empty strings, "a\n\n"
                // becomes just "a<br />".
                String[] strings = str.split("\n");
                for (String string : strings) {
                    mBuilder.append(string).append(ENTER);
                }
            } else {
                mBuilder.append(str);
            }
            // 去掉表情分隔符△
            Logger.i(TAG + ", afterTextChanged:" + mBuilder.toString() + "  length=" + mBuilder.length());
            return mBuilder.toString().replace("△", "");
        }
        return "";
    }
}

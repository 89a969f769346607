/*
 * An EditText that shows text with one inline image at either the start or the end. Each setter
 * clears the content, writes the text, and then inserts a four-character placeholder covered by a
 * CenterImageSpan. That span draws the drawable vertically centred in its line. All touch events
 * are swallowed, so taps never reach the editing behaviour.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class MixedContentTextView extends AppCompatEditText {
    public MixedContentTextView(Context context) {
        this(context, null);
    }

    public MixedContentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixedContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 不分发任何触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super means no touch reaches the text field, so taps
        // can't move the cursor or select text.
        return false;
    }

    private void insertEndDrawable(Drawable drawable) {
        // The placeholder characters are fully covered by the image span and never show as text.
        // Its length of 4 is what insertStartDrawable relies on.
        String tag = "name";
        SpannableString spannableString = new SpannableString(tag);

        // The bounds are set to the drawable's intrinsic size, and CenterImageSpan takes its width
        // and height from these bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        ImageSpan imageSpan = new CenterImageSpan(drawable);

        spannableString.setSpan(imageSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int indexCursor = getSelectionStart();

        Editable editable = getEditableText();
        // A cursor of -1 or one at or past the end appends the image. Otherwise the image goes two
        // characters after the cursor. For example, with "ab  " and the cursor at 1, it is
        // inserted at index 3.
        if (indexCursor < 0 || indexCursor >= editable.length()) {
            editable.append(spannableString); // 追加到后面
        } else {
            editable.insert(indexCursor + 2, spannableString); // 追加到光标位置之后
        }
    }

    private void insertStartDrawable(Drawable drawable) {
        String tag = "name";
        SpannableString spannableString = new SpannableString(tag);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        ImageSpan imageSpan = new CenterImageSpan(drawable);

        spannableString.setSpan(imageSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable editable = getEditableText();

        editable.insert(0, spannableString);
        // The placeholder occupies indices 0 to 3, so two spaces at index 4 separate the image
        // from the text. For example, "Hi" becomes the image, then two spaces, then "Hi".
        editable.insert(4, "  ");
    }

    private void insertText(String text) {
        Editable editable = getEditableText();

        int start = getSelectionStart();
        editable.insert(start, text);
    }

    /**
     * 设置结尾有图的内容
     *
     * @param text 文本内容
     * @param endDrawable 结尾的图
     */
    public void setEndMixedText(String text, Drawable endDrawable) {
        setText("");

        // The two trailing spaces leave a gap between the text and the image that follows.
        insertText(text + "  ");

        // 插入图片
        if (endDrawable != null) {
            insertEndDrawable(endDrawable);
        }
    }

    /**
     * 设置开头有图的内容
     *
     * @param text 文本内容
     * @param startDrawable 开头的图
     */
    public void setStartMixedText(String text, Drawable startDrawable) {
        setText("");

        setText(text);

        // Without a drawable the view shows only the plain text.
        if (startDrawable != null) {
            insertStartDrawable(startDrawable);
        }
    }

    /**
     * An image span that keeps the line height equal to the icon height and draws the icon centred
     * between the line's top and bottom.
     */
    static class CenterImageSpan extends ImageSpan {

        CenterImageSpan(@NonNull Drawable d) {
            super(d);
        }

        /**
         * Returns the drawable width as the span width. When metrics are requested, it sets ascent
         * and top to -(iconH/2 + fh/4) and descent and bottom to iconH/2 - fh/4, so the line spans
         * exactly iconH. For example, with iconH 40 and fh 20, the ascent is -25 and the descent
         * is 15, a total of 40.
         */
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                // 原始
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                int fh = fontMetricsInt.bottom - fontMetricsInt.top;

                int iconH = rect.bottom - rect.top;
                // 原始的中线
                int lineCenter = iconH / 2;

                // 居中后的baseline
                int baseline = lineCenter - fh / 4;

                int fontAscent = -(lineCenter + fh / 4);
                fm.ascent = fontAscent;
                fm.top = fontAscent;

                fm.bottom = baseline;
                fm.descent = baseline;
            }
            // The bounds start at 0, so right equals the drawable's width.
            return rect.right;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            // Centres the icon between top and bottom and ignores the baseline y. For example,
            // with top 0, bottom 60 and an icon height of 40, the offset is 10.
            int translateY = (bottom - top - rect.bottom) / 2 + top;
            // save and restore keep the translation from affecting text drawn afterwards.
            canvas.save();
            canvas.translate(x, translateY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}

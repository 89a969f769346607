/* Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is native code that no
 * registry serves: an ImageView that shows its android:src GIF as a GifDrawable. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:src is read; the library's view also takes a GIF from android:background.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        int src = a.getResourceId(0, 0);
        a.recycle();
        if (src != 0) {
            try {
                setImageDrawable(new GifDrawable(getResources(), src));
            } catch (IOException e) {
                // 不是 GIF：保留 ImageView 按普通图片加载的结果
            }
        }
    }
}

/* Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is native code that no
 * registry serves: the frames are decoded by Glide's pure-Java GIF decoder (already a dependency)
 * and shown one after another, each for its own delay. */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.IOException;

/**
 * The library starts playing as soon as the drawable is created, while this one shows frame 0
 * until start is called; seekToFrame also decodes on the caller's thread, where the library seeks
 * in the background.
 */
public class GifDrawable extends Drawable implements Animatable, Runnable {

    private final StandardGifDecoder mDecoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mFrame;
    private boolean mRunning;

    public GifDrawable(Resources res, int id) throws IOException {
        if (mDecoder.read(res.openRawResource(id), 0) != GifDecoder.STATUS_OK || mDecoder.getFrameCount() == 0) {
            throw new IOException("not a GIF: " + res.getResourceName(id));
        }
        seekToFrame(0);
    }

    public int getNumberOfFrames() {
        return mDecoder.getFrameCount();
    }

    /** 帧依赖前一帧，从头解码到目标帧；超出范围停在最后一帧 */
    public void seekToFrame(int frameIndex) {
        int target = Math.min(frameIndex, getNumberOfFrames() - 1);
        mDecoder.resetFrameIndex();
        do {
            mDecoder.advance();
            mFrame = mDecoder.getNextFrame();
        } while (mDecoder.getCurrentFrameIndex() < target);
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + mDecoder.getNextDelay());
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    // 下一帧
    @Override
    public void run() {
        mDecoder.advance();
        mFrame = mDecoder.getNextFrame();
        invalidateSelf();
        if (mRunning) {
            scheduleSelf(this, SystemClock.uptimeMillis() + mDecoder.getNextDelay());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDecoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDecoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // This always reports translucent; the library reports opaque for a GIF with no
        // transparency drawn at full alpha.
        return PixelFormat.TRANSLUCENT;
    }
}

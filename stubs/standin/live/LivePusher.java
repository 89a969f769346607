/* Stand-in for a live-streaming push SDK (an RTMP pusher, the streaming service's Android library): the real one
 * encodes the camera's preview frames and streams them to the push URL on the service's ingest server, which needs
 * its native encoder and a network to other hosts. No present code names the SDK, so this stand-in has a neutral
 * package. "Connecting" only records the push URL as the stream's target; the preview frames handed to it
 * (NV21, as the Camera's preview callback gives them) are checked against the frame size, counted and the last
 * one kept, per target. Nothing is sent anywhere. */
package standin.live;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LivePusher {

    /** 各推流地址（目标）上正在推或推过的流 */
    private static final Map<String, LivePusher> TARGETS = new ConcurrentHashMap<>();

    private boolean mPushing;
    private int mFrameCount;
    private byte[] mLastFrame;

    /** 连接推流地址；地址为空时推不了，返回 false */
    public boolean startPush(String pushUrl) {
        if (pushUrl == null || pushUrl.isEmpty()) {
            return false;
        }
        mPushing = true;
        TARGETS.put(pushUrl, this);
        return true;
    }

    /** 推一帧预览画面（NV21，width x height）；没在推流或大小不对的帧丢掉 */
    public synchronized void pushFrame(byte[] nv21, int width, int height) {
        if (!mPushing || nv21 == null || nv21.length < width * height * 3 / 2) {
            return;
        }
        mFrameCount++;
        mLastFrame = nv21.clone();
    }

    public void stopPush() {
        mPushing = false;
    }

    /** 推到这个地址的帧数（没有推过时为 0） */
    public static int framesPushedTo(String pushUrl) {
        LivePusher pusher = TARGETS.get(pushUrl);
        return pusher == null ? 0 : pusher.mFrameCount;
    }

    /** 推到这个地址的最后一帧，没有时为 null */
    public static byte[] lastFramePushedTo(String pushUrl) {
        LivePusher pusher = TARGETS.get(pushUrl);
        return pusher == null ? null : pusher.mLastFrame;
    }
}

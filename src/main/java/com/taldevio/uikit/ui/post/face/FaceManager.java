/*
 * Builds one table of face entries and looks entries up by position or by bare name. Each entry
 * pairs a drawable with a path-style name wrapped in the triangle marker. The single instance is
 * created lazily in getInstance, and its constructor fills a sparse array keyed 0 to n-1 from the
 * two parallel arrays. getFaceList returns a half-open slice of that table for one pager page and
 * getFaceCount gives its size. getFaceResIdByName strips the marker before comparing, so callers
 * pass the name without it.
 */
package com.taldevio.uikit.ui.post.face;

import android.util.SparseArray;

import com.taldevio.R;

import java.util.ArrayList;
import java.util.List;

public class FaceManager {

    private static FaceManager mFaceManager;

    /**
     * Parallel to ARR_FACE_NAME: entry i here is the image for name i, so both arrays must keep
     * the same order and length, because the constructor walks this array's length and indexes the
     * names with it.
     */
    private final int[] ARR_FACE_RES = new int[]{
            R.drawable.i_f01, R.drawable.i_f02, R.drawable.i_f03, R.drawable.i_f04, R.drawable.i_f05,
            R.drawable.i_f06, R.drawable.i_f07, R.drawable.i_f08, R.drawable.i_f09, R.drawable.i_f10,
            R.drawable.i_f11, R.drawable.i_f12, R.drawable.i_f13, R.drawable.i_f14, R.drawable.i_f15,
            R.drawable.i_f16, R.drawable.i_f17, R.drawable.i_f18, R.drawable.i_f19, R.drawable.i_f20,
            R.drawable.i_f21, R.drawable.i_f22, R.drawable.i_f23, R.drawable.i_f24, R.drawable.i_f25,
            R.drawable.i_f26, R.drawable.i_f27, R.drawable.i_f28, R.drawable.i_f29, R.drawable.i_f30,
            R.drawable.i_f31, R.drawable.i_f32, R.drawable.i_f33, R.drawable.i_f34, R.drawable.i_f35,
            R.drawable.i_f36, R.drawable.i_f37, R.drawable.i_f38, R.drawable.i_f39, R.drawable.i_f40
    };

    /**
     * Marker placed at both ends of every face name; getFaceResIdByName removes every occurrence
     * of it before comparing.
     */
    public static final String SPLIT = "\u25b3";//三角形
    private final String[] ARR_FACE_NAME = new String[]{
            SPLIT + "/static/images/ui/emot/baidu/i_f01.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f02.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f03.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f04.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f05.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f06.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f07.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f08.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f09.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f10.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f11.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f12.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f13.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f14.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f15.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f16.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f17.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f18.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f19.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f20.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f21.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f22.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f23.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f24.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f25.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f26.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f27.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f28.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f29.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f30.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f31.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f32.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f33.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f34.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f35.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f36.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f37.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f38.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f39.png" + SPLIT,
            SPLIT + "/static/images/ui/emot/baidu/i_f40.png" + SPLIT
    };

    /**
     * Creates the instance on the first call; the inner null check stops a thread that waited on
     * the lock from building a second one.
     */
    public static FaceManager getInstance() {
        if (mFaceManager == null) {
            synchronized (FaceManager.class) {
                if (mFaceManager == null) {
                    mFaceManager = new FaceManager();
                }
            }
        }
        return mFaceManager;
    }

    /**
     * Keys run from 0 to size-1 with no gaps, so get(i) for any i below size() returns the i-th
     * entry.
     */
    private final SparseArray<Face> faceSparseArray;

    private FaceManager() {
        faceSparseArray = new SparseArray<>();
        Face face;
        for (int i = 0; i < ARR_FACE_RES.length; i++) {
            face = new Face();
            face.setName(ARR_FACE_NAME[i]);
            face.setFaceResId(ARR_FACE_RES[i]);
            faceSparseArray.put(i, face);
        }
    }

    /**
     * Linear search that returns the whole Face, or null if no name matches. Passing the first
     * path without markers matches the entry built from i_f01, because removing the marker from
     * both ends of its stored name leaves that same path. name must be non-null, since equals is
     * called on it.
     */
    public Face getFaceResIdByName(String name) {
        Face face;
        for (int i = 0; i < faceSparseArray.size(); i++) {
            face = faceSparseArray.get(i);
            if (name.equals(face.getName().replace(SPLIT, ""))) {
                return face;
            }
        }
        return null;
    }

    /* package */ List<Face> getFaceList(int fromIndex, int toIndex) {
        // Returns entries from fromIndex inclusive to toIndex exclusive, so (20, 40) yields the
        // 21st to 40th faces. An index with no key adds null, because SparseArray.get returns null
        // for a missing key.
        List<Face> faceList = new ArrayList<>();
        for (int i = fromIndex; i < toIndex; i++) {
            faceList.add(faceSparseArray.get(i));
        }
        return faceList;
    }

    /* package */ int getFaceCount() {
        return faceSparseArray.size();
    }
}

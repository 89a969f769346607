/*
 * Builds the view for one pager page: a RecyclerView grid with the given column count, backed by a
 * FaceAdapter over a copy of the page's face list. Taps are sorted by name: the delete entry calls
 * onSelectDelete, blank entries are ignored, and any other face goes to onSelectFace.
 */
package com.taldevio.uikit.ui.post.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.uikit.R;

import java.util.ArrayList;
import java.util.List;

class PageFaceView {

    private final Context mContext;
    private final ViewGroup mParent;
    private final int mPageColumn;
    private final List<Face> mPageFaceList;

    PageFaceView(Context context, ViewGroup parent, int pageColumn, List<Face> pageFaceList) {
        mContext = context.getApplicationContext();
        mParent = parent;
        mPageColumn = pageColumn;
        // Copies the list so later changes to the caller's list do not alter this page.
        mPageFaceList = new ArrayList<>(pageFaceList);
    }

    /**
     * Each call inflates a new view with its own adapter. The listener is looked up at tap time,
     * so it may be set after this returns.
     */
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_page_face, mParent, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_face);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, mPageColumn));
        FaceAdapter adapter = new FaceAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.refresh(mPageFaceList);
        adapter.setOnClickFaceListener(face -> {
            if (mOnSelectFaceListener != null) {
                if ("delete".equals(face.getName())) {
                    mOnSelectFaceListener.onSelectDelete();
                } else if (!"blank".equals(face.getName())) {
                    mOnSelectFaceListener.onSelectFace(face);
                }
            }
        });
    }

    private OnSelectFaceListener mOnSelectFaceListener;

    /* package */ void setOnSelectFaceListener(OnSelectFaceListener onSelectFaceListener) {
        mOnSelectFaceListener = onSelectFaceListener;
    }

    /* package */ interface OnSelectFaceListener {
        void onSelectFace(Face face);

        void onSelectDelete();
    }
}

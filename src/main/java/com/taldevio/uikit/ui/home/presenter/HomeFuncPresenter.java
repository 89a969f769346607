/*
 * Builds one page of a function grid. getView inflates a RecyclerView, fills a FuncAdapter created
 * with the presenter's type from the list given at construction, and reports taps as a
 * page-and-position pair through OnClickFuncViewListener. The page index is fixed for each
 * presenter, so a host holding several pages can tell which grid was tapped.
 */
package com.taldevio.uikit.ui.home.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.ui.home.adapter.FuncAdapter;

import java.util.List;

public class HomeFuncPresenter extends BasePresenter {

    private final Context mContext;
    private final List<FuncResp> mFuncList;
    private OnClickFuncViewListener mListener;
    private final int mType;

    /**
     * Page index passed back unchanged with every tap, so the listener knows which page the
     * position belongs to.
     */
    private final int mCurrentPage;

    public HomeFuncPresenter(Context context, int type, int currentPage, List<FuncResp> funcList) {
        mContext = context;
        mType = type;
        mCurrentPage = currentPage;
        mFuncList = funcList;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_func, null);
        initView(view);
        return view;
    }

   private void initView(View rootView) {
       RecyclerView recyclerView = rootView.findViewById(R.id.recycler_func);
       FuncAdapter adapter = new FuncAdapter(mContext, mType);
       recyclerView.setAdapter(adapter);
       // type 5 uses four columns, all others five
       if (mType == 5) {
           recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
       } else {
           recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
       }
       // A null list leaves the adapter without items, which gives an empty grid.
       if (null != mFuncList) {
           adapter.refresh(mFuncList);
       }
       // The adapter's type and item are dropped and only the position is forwarded. The listener
       // is read at tap time, so setOnClickFuncViewListener may be called after getView.
       adapter.setOnClickFuncListener((position, type, item) -> {
           if (null != mListener) {
               mListener.onClickFuncView(mCurrentPage, position);
           }
       });
    }

    public void setOnClickFuncViewListener(OnClickFuncViewListener listener) {
        mListener = listener;
    }

    public interface OnClickFuncViewListener {
        void onClickFuncView(int currentPage, int position);
    }
}
